/*
 * Contract that draws on a canvas and returns the resulting alpha mode.
 */
package app.image2

import android.graphics.Canvas

interface Transformation {
    fun transform(canvas: Canvas): AlphaMode
}
