package app.size

import androidx.annotation.Px

/** A dimension: either a number of pixels or undefined. */
sealed class Dimension {

    /** Represents a pixel dimension. */
    class Pixels(
        @JvmField @Px val px: Int,
    ) : Dimension() {

        init {
            // Zero and negative lengths are rejected, so Pixels always holds a positive count and
            // an unknown length must be Undefined.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            return this === other || (other is Pixels && px == other.px)
        }

        override fun hashCode(): Int {
            // Returns the same px that equals compares, so equal instances hash alike.
            return px
        }

        override fun toString(): String {
            return "$px"
        }
    }

    /** Represents an undefined dimension. */
    object Undefined : Dimension() {
        override fun toString(): String {
            return "Dimension.Undefined"
        }
    }
}

/** Get a [Dimension] for this number of pixels. */
val @receiver:Px Int.px: Dimension.Pixels
    get() = Dimension.Pixels(this)
