/*
 * Composable that draws an AppButton with the given label and click action. The button is scaled
 * by the value scaleAnimate returns during composition.
 */
package ads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import app.image.AppButton
import app.image.scaleAnimate

internal class RewardButtonContent(
    private val text: String,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val scale = scaleAnimate()
        AppButton(
            msg = text,
            onClick = onClick,
            modifier = Modifier
                .scale(scale = scale),
        )
    }

}
