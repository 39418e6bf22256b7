/*
 * A single-method action run on the main thread, whose factory interface exposes a shared default
 * that creates DrawableResultHandler instances.
 */
package app.imageload

import androidx.annotation.MainThread
import result.ImageResult

fun interface RequestAction {
    @MainThread
    fun execute()

    interface RequestActionFactory {
        fun create(target: DrawableTarget, result: ImageResult): RequestAction

        companion object {
            @JvmField
            val defaultFactory: RequestActionFactory = DrawableResultHandler.HandlerFactory()
        }
    }
}
