package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A dialog over the whole window while display is true; back or a tap outside calls onDismiss.
 */
@Composable
fun AppDialog(
    display: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = { display.value = false },
    content: @Composable () -> Unit
) {
    if (!display.value) return
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = modifier) { content() }
    }
}

/**
 * A dimmed layer over the screen while display is true; a tap on the dim area closes it.
 */
@Composable
fun AppAlert(display: MutableState<Boolean>, alertContent: @Composable BoxScope.() -> Unit) {
    if (!display.value) return
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(remember { MutableInteractionSource() }, null) { display.value = false },
        content = alertContent
    )
}

/**
 * A sheet over the whole screen while showState is true; back calls onDismiss.
 */
@Composable
fun showBottomSheet(showState: MutableState<Boolean>, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    AppDialog(showState, Modifier.fillMaxSize(), onDismiss = onDismiss, content = content)
}
