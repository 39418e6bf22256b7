/*
 * Message supplier NativeAdComposable logs when it takes the loading branch.
 */
package ads

internal object NativeLoadingLog : () -> String {
    override fun invoke(): String = "native render loading"

}
