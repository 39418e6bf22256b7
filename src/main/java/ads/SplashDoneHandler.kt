/*
 * Handles the end of a splash ad attempt by first clearing the shared loading flag. On success it
 * records that a full-screen ad was shown. On failure it may switch the native ad on instead.
 * Every path then forwards the result to onDone.
 */
package ads

import androidx.compose.runtime.MutableState
import ads2.AdConfigure
import ads2.runThenFreezeCount
import kotlin.jvm.internal.Ref

internal class SplashDoneHandler(
    private val loading: Ref.ObjectRef<MutableState<Boolean>>,
    private val nativeVisible: Ref.ObjectRef<MutableState<Boolean>>,
    private val onDone: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(succeed: Boolean) {
        logSplashContent("3 showSplash done, succeed = $succeed")
        loading.element.value = false
        if (succeed) {
            logSplashContent("3.1 showSplash succeed")
            markFullAdShown()
        } else {
            var shouldShowNative = false
            // shouldShowNative becomes true only if runThenFreezeCount runs the block for the
            // "naive_gap" key with a 20-second freeze.
            runThenFreezeCount(inKey = "naive_gap", freezeSecond = 20) {
                shouldShowNative = true
            }
            if (shouldShowNative) {
                val config = AdConfigure
                // Native shows only if the splash freeze time exceeds 10 and the region allows
                // ads, so a freeze time of exactly 10 keeps it hidden.
                if (config.getSplashFreezeTime() > 10 && config.isAdAllowedRegion()) {
                    nativeVisible.element.value = true
                    logSplashContent("3.2 showSplash fail. then show native")
                }
            }
        }
        // onDone always receives the original result, after the state updates above.
        onDone(succeed)
    }
}
