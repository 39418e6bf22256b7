/*
 * Shows a full-screen box that centers a native ad, passing the string tag "MediaCarouselScreen"
 * to nativeAd.
 */
package ui.media

import ads.nativeAd
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object MediaCarouselComposables {
    val composable: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            nativeAd("MediaCarouselScreen")
        }
    }
}
