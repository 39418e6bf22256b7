package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow

/**
 * Chips that wrap onto further lines, spacing dp apart.
 */
@Composable
fun chipRow(spacing: Int, content: @Composable () -> Unit) {
    FlowRow(mainAxisSpacing = spacing.dp, crossAxisSpacing = spacing.dp) { content() }
}
