/*
 * Lists the three alpha results a transformation reports after drawing on a canvas.
 */
package app.image2

enum class AlphaMode {
    UNCHANGED, TRANSLUCENT, OPAQUE
}
