package ads

/**
 * Message for logging each recomposition of the splash content.
 */
internal object SplashRedrawLog : kotlin.jvm.functions.Function0<String> {
    override fun invoke(): String = "splashContent redraw"

}
