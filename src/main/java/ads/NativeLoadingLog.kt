package ads

/**
 * Logged while the controller is loading and the placeholder text shows.
 */
internal object NativeLoadingLog : kotlin.jvm.functions.Function0<String> {
    override fun invoke(): String = "native render loading"

}
