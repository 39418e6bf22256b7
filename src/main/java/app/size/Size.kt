package app.size

import androidx.annotation.Px

/** The width and height of an image. */
data class Size(
    val width: Dimension,
    val height: Dimension,
) {

    companion object {
        /**
         * Both sides are Undefined, because Pixels cannot hold zero.
         */
        @JvmField
        val ZERO = Size(Dimension.Undefined, Dimension.Undefined)
    }
}

/** Get a [Size] constructed with pixel dimensions. */
inline fun size(@Px width: Int, @Px height: Int) = Size(width.px, height.px)

/** Return true if both the width and height of the [Size] are [Dimension.Undefined]. */
val Size.isZero get() = this == Size.ZERO
