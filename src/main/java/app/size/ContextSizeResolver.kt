/*
 * Resolves a square size from the display metrics of the wrapped context; two resolvers are equal,
 * and hash alike, by that context alone.
 */
package app.size

import android.content.Context
import kotlin.math.max

/** A [SizeResolver] that computes the size from the [Context]'s screen width and height.  */
class ContextSizeResolver(
    private val context: Context,
) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        // The longer side is used for both axes, so a 1080x2400 screen gives 2400x2400.
        val maxSide = max(displayMetrics.widthPixels, displayMetrics.heightPixels).px
        return Size(maxSide, maxSide)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ContextSizeResolver && context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
