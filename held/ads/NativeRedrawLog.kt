package ads

internal object NativeRedrawLog : () -> String {

    /**
     * Fixed log text with no captured state, so one shared instance suffices.
     */
    override fun invoke(): String = "native() redraw"

}
