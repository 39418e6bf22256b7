/*
 * Dialog body for entering a string: a text field bound to the caller's text state, a wrapping row
 * of suggestion chips, and a confirm button. Tapping a chip or the button passes one string to
 * onOk and then sets showDialog to false. The caller owns both states and decides what closing
 * means. The field and the chips work independently, so tapping a chip does not copy its text into
 * the field.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import ads.banner
import app.image.AppButton
import app.image.Spacer
import app.theme.ThemeTokens
import app.theme.colors
import app.theme.shapes
import app.theme.typography
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode

@Composable
internal fun AlertInputContent(
    text: MutableState<String>,
    suggests: List<String>,
    onOk: (String) -> Unit,
    showDialog: MutableState<Boolean>
) {
    // The column fills the whole dialog, drawing a gradient from the theme's primary color to its
    // background color, and centers its children vertically.
    Column(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(MaterialTheme.colors.primary, MaterialTheme.colors.background)))
            .padding(6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Edits are stored as typed; the text is trimmed when it is submitted.
        TextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = Modifier
                .clip(ThemeTokens.shapes.large)
                .border(1.dp, ThemeTokens.colors.onSurface, ThemeTokens.shapes.large)
                .fillMaxWidth()
                .background(ThemeTokens.colors.background.copy(alpha = .9f))
                .wrapContentHeight(),
            colors = TextFieldDefaults.textFieldColors(textColor = ThemeTokens.colors.onBackground)
        )
        Spacer(6)
        // Chips wrap onto new lines when a row is full. An empty suggests list draws an empty row,
        // and the spacers around it stay in place.
        FlowRow(modifier = Modifier.padding(3.dp), mainAxisSize = SizeMode.Expand, mainAxisAlignment = MainAxisAlignment.Start, mainAxisSpacing = 3.dp, crossAxisSpacing = 3.dp) {
            suggests.forEach { c ->
                Text(
                    c,
                    color = ThemeTokens.colors.onBackground.copy(alpha = .8f),
                    style = ThemeTokens.typography.caption,
                    modifier = Modifier
                        .clickable {
                            // A chip submits its text exactly as given, without trimming, and
                            // leaves text.value untouched. onOk runs before the dialog flag is
                            // cleared.
                            onOk(c)
                            showDialog.value = false
                        }
                        .clip(ThemeTokens.shapes.large)
                        .background(ThemeTokens.colors.background.copy(alpha = .8f))
                        .padding(6.dp)
                )
            }
        }
        Spacer(6)
        // text.value is submitted trimmed, even when empty. No validation happens here.
        AppButton("完成") {
            // For example, "  tea " is passed as "tea". onOk runs first, and only then is the
            // dialog closed.
            onOk(text.value.trim())
            showDialog.value = false
        }
        Spacer(6)
        banner("alert_input")
    }
}
