package ads

import ads2.ScreenUtil

internal object ScaledScreenDpFactory : () -> Float {

    /**
     * Smaller screen side times SplashFullAlpha, truncated to whole px before converting to dp.
     */
    override fun invoke(): Float = ScreenUtil.pxToDp((ScreenUtil.getMinSize() * SplashFullAlpha).toInt())
        .toFloat()

}
