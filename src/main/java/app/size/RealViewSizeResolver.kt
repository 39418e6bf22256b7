package app.size

import android.view.View

/** A [SizeResolver] that computes the size from the dimensions of [view]. */
class RealViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean,
) : ViewSizeResolver<T> {

    /**
     * Equal when both the view and the padding flag match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RealViewSizeResolver<*> &&
            view == other.view &&
            subtractPadding == other.subtractPadding
    }

    /**
     * Uses the same two fields as equals, so equal resolvers hash alike.
     */
    override fun hashCode(): Int {
        return view.hashCode() * 31 + subtractPadding.hashCode()
    }
}
