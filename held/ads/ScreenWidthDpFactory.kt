package ads

import ads2.ScreenUtil

internal object ScreenWidthDpFactory : () -> Float {

    /**
     * Based on the smaller screen side, so the width in dp ignores orientation.
     */
    override fun invoke(): Float = ScreenUtil.pxToDp(ScreenUtil.getMinSize()).toFloat()
}
