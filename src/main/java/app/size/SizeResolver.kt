package app.size

import androidx.annotation.MainThread

/**
 * A class that resolves the destination's size.
 *
 * This supports resolving both a constant size or view-bound size.
 */
interface SizeResolver {

    /**
     * Resolve the destination's size. This may suspend until the size can be measured.
     */
    @MainThread
    suspend fun size(): Size
}

/** Return a [SizeResolver] that always returns this [Size]. */
inline fun Size.resolverFor(): SizeResolver = OriginalSizeResolver(this)
