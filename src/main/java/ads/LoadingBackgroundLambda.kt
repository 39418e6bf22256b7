/*
 * Shows the loading overlay over the whole area. It hands loadingOverlay the shared showLoading
 * state and a full-size modifier painted with a vertical gradient from the theme's primary color
 * to its background color.
 */
package ads

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import app.image.loadingOverlay

internal object LoadingBackgroundLambda {
    @Composable
    fun LoadingBackground(showLoading: MutableState<Boolean>) {
        loadingOverlay(
            showLoading,
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colors.primary,
                            MaterialTheme.colors.background
                        )
                    )
                )
        )
    }
}
