/*
 * Packs the target's current drawable, the result's drawable, the requested size, the recorded
 * size and two cache flags into an ImageLoadResult, then passes it to the target's placeholder or
 * error display depending on the result type.
 */
package app.imageload

import loading.ImageLoadResult
import result.ErrorResult
import result.ImageResult
import result.SuccessResult

class ImageRequestTask(private val target: DrawableTarget, private val result: ImageResult) : RequestAction {
    var size = 0
        private set

    var fromMemory = false
        private set

    override fun execute() {
        result.let {
            // The fifth argument is true for errors and for successes not served from the memory
            // cache.
            val loadResult = ImageLoadResult(
                target.drawable,
                it.drawable(),
                it.request().size(),
                size,
                it !is SuccessResult || !it.isMemoryCache,
                fromMemory
            )
            when (it) {
                is SuccessResult -> {
                    target.showPlaceholder(loadResult)
                }
                is ErrorResult -> {
                    target.showError(loadResult)
                }
            }
        }
    }
}
