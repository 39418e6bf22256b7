package app.size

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
