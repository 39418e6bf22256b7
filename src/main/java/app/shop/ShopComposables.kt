/*
 * Supplies two reusable composable lambdas for the shop screen. One fills a Box with a translucent
 * copy of the theme background and centers a loading hint over it. The other draws a full-width
 * hint text on a half-transparent black strip as a lazy-list item.
 */
package app.shop

import ads2.minSize
import ads2.pxToDp
import ads2.scaleToScreen
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.image.AppTextTiny
import app.image.loadingHint
import app.text.TextProvider
import app.theme.ThemeTokens
import app.theme.getColors

object ShopComposables {
    /**
     * Both fields are built once when the object initializes, so every caller shares the same
     * lambda instances rather than creating new ones on each recomposition.
     */
    val alertContentLambda = getAlertContent()
    val itemLambda = getItem()
    fun getAlertContent(): @Composable (BoxScope.() -> Unit) = {
        Box(
            Modifier
                .fillMaxSize()
                .background(ThemeTokens.getColors().background.copy(0.3f))
        ) {
            // The hint's edge length is the value from scaleToScreen(0.5f), taken as dp, and it
            // sits centered over the dimmed backdrop.
            loadingHint(
                Modifier
                    .size(scaleToScreen(0.5f).dp)
                    .align(Alignment.Center)
            )
        }
    }

    private fun getItem(): @Composable (LazyItemScope.() -> Unit) = {
        AppTextTiny(
            TextProvider.hintText(),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(0.5f))
                .padding(6.dp)
        )
    }
}
