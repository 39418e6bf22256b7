package ads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * What the splash shows behind the ad while it loads; MiniworldApp sets it at start.
 */
private var splashToggleContent: @Composable (MutableState<Boolean>) -> Unit = {}

fun setSplashToggleContent(content: @Composable (MutableState<Boolean>) -> Unit) {
    splashToggleContent = content
}
