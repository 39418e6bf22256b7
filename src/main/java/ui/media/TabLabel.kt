/*
 * Composable callable that draws its fixed label as plain Text within the given column scope.
 */
package ui.media

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class TabLabel(
    private val label: String,
) {
    @Composable
    operator fun invoke(tab: ColumnScope) {
        Text(label)
    }
}
