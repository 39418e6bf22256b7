/*
 * Message supplier NativeAdComposable logs when it takes the loaded branch.
 */
package ads

internal object NativeLoadedLog : () -> String {
    override fun invoke(): String = "native render isLoaded"

}
