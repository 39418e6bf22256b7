/*
 * Message supplier that embeds the Boolean result given to a splash display callback.
 */
package ads

internal class SplashCallbackLog(
    private val callback: Boolean,
) : () -> String {
    override fun invoke() = "displaySplash callback $callback"

}
