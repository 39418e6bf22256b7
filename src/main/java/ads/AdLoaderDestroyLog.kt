package ads

/**
 * Message logged when the ad loader is released on dispose.
 */
internal object AdLoaderDestroyLog : kotlin.jvm.functions.Function0<String> {
    override fun invoke(): String = "adLoader destory on DisposableEffect"

}
