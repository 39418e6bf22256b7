/*
 * Returns minSize times SplashFullAlpha, truncated to whole pixels, converted to dp as a Float.
 */
package ads

import ads2.minSize
import ads2.pxToDp
import ads2.scaleToScreen

internal object ScaledScreenDpFactory : () -> Float {

    override fun invoke(): Float = pxToDp((minSize * SplashFullAlpha).toInt())
        .toFloat()

}
