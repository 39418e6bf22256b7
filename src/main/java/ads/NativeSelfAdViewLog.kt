/*
 * Message supplier NativeAdComposable logs when no controller exists and the app's own ad is
 * drawn.
 */
package ads

internal object NativeSelfAdViewLog : () -> String {
    override fun invoke(): String = "native render SelfAdView"

}
