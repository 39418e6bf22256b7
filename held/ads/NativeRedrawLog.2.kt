package ads

/**
 * Logged at the top of NativeAdComposable, so once per recomposition.
 */
internal object NativeRedrawLog : kotlin.jvm.functions.Function0<String> {
    override fun invoke(): String = "native() redraw"

}
