/*
 * Returns a fixed Size without suspending; resolvers are equal when their wrapped sizes are equal,
 * and hash by that size.
 */
package app.size

/** A [SizeResolver] that wraps [Size] */
class OriginalSizeResolver(
    private val size: Size,
) : SizeResolver {

    override suspend fun size() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is OriginalSizeResolver && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
