/*
 * Logs each splash load result and, only when loaded is true, writes value into the shared target;
 * false leaves the target unchanged.
 */
package ads

import kotlin.jvm.internal.Ref

internal class SplashLoadedHandler(
    private val target: Ref.IntRef,
    private val value: Int,
) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        logSplashContent("2 showSplash loaded = $loaded")
        if (loaded) {
            target.element = value
        }
    }

}
