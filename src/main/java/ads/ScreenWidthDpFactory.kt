/*
 * Returns minSize converted from pixels to dp as a Float.
 */
package ads

import ads2.minSize
import ads2.pxToDp
import ads2.scaleToScreen

internal object ScreenWidthDpFactory : () -> Float {

    override fun invoke(): Float = pxToDp(minSize).toFloat()
}
