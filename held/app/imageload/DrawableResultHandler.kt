/*
 * Turns a finished image result into a call on its target, and supplies a factory that builds one
 * such handler per target and result.
 */
package app.imageload

import result.ErrorResult
import result.ImageResult
import result.SuccessResult

class DrawableResultHandler(
    private val target: DrawableTarget, private val result: ImageResult

) : RequestAction {
    override fun execute() {
        result.let {
            // A success is drawn through showPlaceholder, not a separate success method, and any
            // other kind of result does nothing.
            when (it) {
                is SuccessResult -> {
                    target.showPlaceholder(it.drawable())
                }
                is ErrorResult -> {
                    target.showError(it.drawable())
                }
            }
        }
    }

    class HandlerFactory : RequestAction.RequestActionFactory {
        override fun create(target: DrawableTarget, result: ImageResult): RequestAction {
            return DrawableResultHandler(target, result)
        }

        /**
         * Every instance of this factory is equal to every other and shares one hash, so they are
         * interchangeable as keys.
         */
        override fun equals(other: Any?): Boolean {
            return other is HandlerFactory
        }

        override fun hashCode(): Int {
            return HandlerFactory::class.java.hashCode()
        }
    }
}
