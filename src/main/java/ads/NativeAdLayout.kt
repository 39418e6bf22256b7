/*
 * Composable that renders a native ad slot, choosing what to draw from the controller's current
 * state. It logs each redraw and pads the full-width slot vertically. With no controller it shows
 * the app's own splash-style ad. While loading it shows a loading placeholder, and if not loaded
 * it draws nothing. Otherwise it hosts the ad inside an Android view. All heights come from the
 * shared adHeight reference, read during each composition.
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
import app.theme.ThemeTokens
import app.theme.getColors
import com.lanmetec.component.AdController
import com.lanmetec.component.AdContainer
import kotlin.jvm.internal.Ref

internal class NativeAdLayout(
    private val modifier: Modifier,
    private val verticalPadding: Float,
    private val adController: AdController<*>?,
    private val adHeight: Ref.FloatRef,
    private val adKey: String,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        logger.log(NativeRedrawLog)
        // verticalPadding is applied as dp to the top and bottom only, so horizontal padding stays
        // zero.
        val updatedModifier = modifier
            .fillMaxWidth()
            .padding(
                top = verticalPadding.dp,
                bottom = verticalPadding.dp,
            )
        Box(
            modifier = updatedModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            val controller = adController
            if (controller == null) {
                // With no controller, the self ad view gets the empty action and a height of
                // exactly adHeight dp.
                selfAdView(null, EmptyAction) { adInfo ->
                    adViewSplash(
                        adInfo,
                        Modifier.height(adHeight.element.dp),
                    )
                }
                return@Box
            }
            if (controller.isLoading()) {
                // The placeholder height ranges from adHeight to twice adHeight. For example,
                // adHeight 60 gives 60 to 120 dp, and wrapContentHeight sizes it within that
                // range.
                loadingText(
                    modifier = Modifier
                        .background(ThemeTokens.getColors().background)
                        .fillMaxWidth()
                        .heightIn(
                            min = adHeight.element.dp,
                            max = (adHeight.element * 2).dp,
                        )
                        .wrapContentHeight(),
                )
                return@Box
            }
            // A controller that is neither loading nor loaded leaves the slot empty apart from its
            // padding.
            if (!controller.isLoaded()) {
                return@Box
            }
            // Uses the same height range as the loading placeholder, but on a white background
            // with the ad centered.
            Box(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .heightIn(
                        min = adHeight.element.dp,
                        max = (adHeight.element * 2).dp,
                    )
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // The controller must also be an AdContainer for this cast to succeed. into
                // receives the host ViewGroup, and showAD displays the ad under adKey with a
                // callback that ignores the result.
                androidAdView(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .wrapContentWidth()
                        .wrapContentHeight(),
                ) { vg ->
                    (controller as AdContainer<*>)
                        .into { vg }.showAD(adKey, NoOpBooleanCallback)
                }
            }
        }
    }
}
