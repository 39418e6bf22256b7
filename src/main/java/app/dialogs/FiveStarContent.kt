/*
 * Draws one full-width, single-line button that pulses with a scale animation. On click, it stores
 * the flag "is_five_stared" as true, opens the app's rating page only for high ratings, and always
 * calls onRated last. The rating state is only read here, never written.
 */
package app.dialogs

import ads2.store
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import app.image.AppButton
import app.image.scaleAnimate
import com.tiny.compose.ui.R
import com.lanmetec.component.AppIntentHelper
import com.lanmetec.component.ResourceHelper

@Composable
internal fun FiveStarContent(
    context: Context,
    onRated: () -> Unit,
    rating: MutableState<Float>
) {
    // The animated scale factor is applied to the button through Modifier.scale.
    val scale = scaleAnimate()
    AppButton(
        msg = ResourceHelper.getString(R.string.five_star_button),
        modifier = Modifier
            .scale(scale)
            .fillMaxWidth(),
        maxLines = 1,
        onClick = {
            store.putBoolean("is_five_stared", true)
            // Only ratings of four stars or more lead to the app's store page
            if (rating.value >= 4f) {
                // A rating of 3.5 skips this step, while 4.0 opens the rating page; the flag is
                // stored and onRated runs in both cases.
                AppIntentHelper.rateApp(context)
            }
            onRated()
        }
    )
}
