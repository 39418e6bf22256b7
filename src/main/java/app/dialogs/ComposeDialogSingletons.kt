/*
 * Keeps reusable composable dialog content as single instances in one object, so each lambda is
 * created once and shared by every caller.
 */
package app.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getTypography
import com.tiny.compose.ui.R
import com.lanmetec.component.ResourceHelper

object ComposeDialogSingletons {
    /**
     * Empty content for dialog slots that must receive a composable but should show nothing.
     */
    val blankLambda: @Composable () -> Unit = {}
    /**
     * Centers the string resource horizontally across the full width and sets it in the theme's h5
     * style.
     */
    val rowTextLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Text(text = ResourceHelper.getString(R.string.please_input), style = ThemeTokens.getTypography().h5)
        }
    }

    /**
     * Fixed literal label in the theme's onSurface color at 0.8 alpha, slightly muted.
     */
    val fillTextLambda: @Composable () -> Unit = {
        Text(text = "填写", color = ThemeTokens.getColors().onSurface.copy(alpha = 0.8f))

    }

    private var noOpLambda: @Composable () -> Unit = {}
}
