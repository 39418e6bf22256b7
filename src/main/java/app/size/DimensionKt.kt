package app.size

import androidx.annotation.Px

/** Get a [Dimension] for this number of pixels. */
val @receiver:Px Int.px: Dimension.Pixels
    get() = Dimension.Pixels(this)
