package app.size

/**
 * Describes how the source image should be resized to the target dimensions.
 */
enum class Scale { FILL, FIT }
