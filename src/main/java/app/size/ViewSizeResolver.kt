/*
 * Measures a view's width and height, optionally minus padding, and suspends until both can be
 * computed. size() first tries a direct resolve. If either side gives null, it adds a pre-draw
 * listener and retries on each pre-draw, resuming with the first non-null Size. The listener is
 * removed after success or on cancellation.
 */
package app.size

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** A [SizeResolver] that computes the size from the dimensions of [view]. */
interface ViewSizeResolver<T : View> : SizeResolver {

    val view: T
    val subtractPadding: Boolean

    override suspend fun size() = awaitSize()

    /** Resolve the view's width and height. */
    private fun resolveSize(): Size? {
        val widthDimen = widthDimension() ?: return null
        val heightDimen = heightDimension() ?: return null
        return Size(widthDimen, heightDimen)
    }

    private fun widthDimension(): Dimension? {
        val layoutParams = view.layoutParams
        // Missing layout params become -1, the MATCH_PARENT value, which is not WRAP_CONTENT, so
        // the measured view width is used instead.
        val width = layoutParams?.width ?: -1
        val paddingHorizontal = if (subtractPadding) view.paddingLeft + view.paddingRight else 0
        return dimensionFor(width, view.width, paddingHorizontal)
    }

    private fun heightDimension(): Dimension? {
        val layoutParams = view.layoutParams
        val height = layoutParams?.height ?: -1
        val paddingVertical = if (subtractPadding) view.paddingTop + view.paddingBottom else 0
        return dimensionFor(height, view.height, paddingVertical)
    }

    private fun dimensionFor(
        params: Int,
        viewLength: Int,
        paddingLength: Int,
    ): Dimension? {
        // WRAP_CONTENT leaves this axis Undefined instead of waiting for a measurement.
        if (params == WRAP_CONTENT) return Dimension.Undefined
        // A fixed layout size wins over the measured one: params 300 with padding 20 give 280
        // pixels, while MATCH_PARENT or a non-positive result falls through to the measured
        // length.
        val paramsLength = params - paddingLength
        if (paramsLength > 0) return paramsLength.px
        val viewLengthWithoutPadding = viewLength - paddingLength
        if (viewLengthWithoutPadding > 0) return viewLengthWithoutPadding.px
        // Null means this axis cannot be measured yet, which keeps awaitSize waiting.
        return null
    }

    /** Suspend the coroutine until the view's size can be computed. */
    private suspend inline fun awaitSize(): Size {
        return resolveSize() ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {

                // Ensures the continuation is resumed at most once.
                private var resumed = false

                override fun onPreDraw(): Boolean {
                    val size = resolveSize()
                    if (size != null) {
                        removePreDrawListener(viewTreeObserver, this)
                        if (!resumed) {
                            resumed = true
                            continuation.resume(size)
                        }
                    }
                    // Returning true lets the pending draw proceed, so this listener never cancels
                    // a frame.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            continuation.invokeOnCancellation { removePreDrawListener(viewTreeObserver, preDrawListener) }
        }
    }

    /** Remove the pre draw listener from the view's view tree observer. */
    private fun removePreDrawListener(observer: ViewTreeObserver, listener: ViewTreeObserver.OnPreDrawListener) {
        // The captured observer may have been replaced; once it is no longer alive, removal goes
        // through the view's current observer.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else
            view.viewTreeObserver.removeOnPreDrawListener(listener)
    }
}

/**
 * Return a [ViewSizeResolver] for [view].
 *
 * @param subtractPadding If true, the view's padding will be subtracted from its measured size.
 *
 * @see RealViewSizeResolver
 */
fun <T : View> viewSizeResolver(
    view: T,
    subtractPadding: Boolean = true,
): ViewSizeResolver<T> = RealViewSizeResolver(view, subtractPadding)
