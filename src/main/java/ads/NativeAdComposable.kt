/*
 * Draws a full-width native ad slot whose content follows the controller's state. With no
 * controller it shows the app's own ad; a loading controller shows loading text; a loaded one
 * renders into an Android view group; otherwise a blank box of the requested height remains.
 * Height and padding arrive as plain floats turned into dp, and the slot name goes to showAD.
 * Every recomposition reruns the checks, so the branch reflects what isLoading and isLoaded return
 * at that moment.
 */
package ads

import ads2.logger
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.image.loadingText
import com.lanmetec.component.AdContainer
import com.lanmetec.component.AdController

@Composable
fun NativeAdComposable(
    modifier: Modifier,
    verticalPadding: Float,
    adController: AdController<*>?,
    height: Float,
    slot: String,
) {
    // Runs on every recomposition of this composable, before any controller state is read.
    logger.log(NativeRedrawLog)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = verticalPadding.dp, bottom = verticalPadding.dp),
        contentAlignment = Alignment.Center
    ) {
        // Both flags are read only for this log line; the ?. calls yield null when there is no
        // controller.
        logger.log {
            "native render start $adController isLoaded=${adController?.isLoaded()} isLoading=${adController?.isLoading()} "
        }
        // Checks run in order, so a controller reporting both loading and loaded shows the loading
        // text.
        if (adController == null) {
            // No ad loader: fall back to the app's own ad view
            logger.log(NativeSelfAdViewLog)
            selfAdView(height.dp, {}) { adInfo ->
                adViewSplash(adInfo, Modifier.height(height.dp))
            }
        } else if (adController.isLoading()) {
            logger.log(NativeLoadingLog)
            // Placeholder fills the width at exactly the requested height.
            loadingText(Modifier.fillMaxWidth().height(height.dp))
        } else if (adController.isLoaded()) {
            logger.log(NativeLoadedLog)
            Box(
                Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The ad view may grow to 1.9 times the requested height, so height 100 gives 100
                // to 190 dp. The controller must also be an AdContainer, since it is cast to one
                // for rendering.
                androidAdView(
                    Modifier
                        .align(Alignment.Center)
                        .wrapContentWidth()
                        .heightIn(min = height.dp, max = (1.9f * height).dp)
                ) { vg ->
                    // Render the loaded ad into the hosting view group
                    (adController as AdContainer<*>).into { vg }.showAD(slot, EmptyBooleanConsumer)
                }
            }
        } else {
            // Controller present but neither loading nor loaded: an empty box still reserves the
            // slot's height.
            Box(modifier = Modifier.height(height.dp), contentAlignment = Alignment.TopStart) {

            }
        }
    }
}
