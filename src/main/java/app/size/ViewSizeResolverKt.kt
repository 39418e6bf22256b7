package app.size

import android.view.View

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
