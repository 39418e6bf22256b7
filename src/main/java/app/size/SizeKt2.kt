package app.size

import androidx.annotation.Px

/** Get a [Size] constructed with pixel dimensions. */
inline fun size(@Px width: Int, @Px height: Int) = Size(width.px, height.px)

/** Return true if both the width and height of the [Size] are [Dimension.Undefined]. */
val Size.isZero get() = this == Size.ZERO
