/*
 * Compose disposal hook that logs a message, then destroys the given ad controller when its effect
 * leaves composition or restarts.
 */
package ads

import ads2.logger
import com.lanmetec.component.AdController

class AdLoaderDisposable(
    private val adController: AdController<*>,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        logger.log(AdLoaderDestroyLog)
        adController.destory()
    }

}
