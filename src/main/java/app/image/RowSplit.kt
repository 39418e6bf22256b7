package app.image

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A row of count equal cells, spacing dp apart; content draws the cell of each index.
 */
@Composable
fun RowSplit(count: Int, spacing: Int = 0, modifier: Modifier = Modifier, content: @Composable BoxScope.(Int) -> Unit) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing.dp)) {
        for (i in 0 until count) {
            Box(Modifier.weight(1f)) { content(i) }
        }
    }
}
