/*
 * Provides Compose wrappers that show media as a live web page or as rendered HTML.
 * MediaWebViewFixHeight hosts WebViewScreen at full width and a fixed height, passes each resource
 * load to onUrlChanged, and navigates back through NavHostControllerHolder. MediaWebViewStd wraps
 * MediaWebViewHtml in a themed, rounded, bordered card, and MediaWebViewHtml renders its string
 * through HtmlText. Each one reads its MutableState value, so assigning new content recomposes it.
 */
package ui.media

import ads2.logger
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.image.HtmlText
import app.navigation.NavHostControllerHolder
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getShapes
import com.lanmetec.ui.componets.webview.JSWebView
import ui.webview.WebViewScreen

/**
 * height goes unconverted into ViewGroup.LayoutParams, which measure in pixels, so the default 240
 * means 240 px, not dp.
 */
@Composable
fun MediaWebViewFixHeight(
    url: MutableState<String>,
    height: Int = 240,
    onUrlChanged: (JSWebView, String) -> Unit = { _, _ -> }
) {
    // This logs on every recomposition, including each change to url.
    logger.log { "MediaWebViewUrl draw ${url.value} $height" }
    WebViewScreen(
        url = url.value,
        onResourceLoad = { w, u -> onUrlChanged(w, u) },
        onBack = { NavHostControllerHolder.goBack() },
        modifier = Modifier,
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
    )
}

@Composable
fun MediaWebViewHtml(
    html: MutableState<String>,
    modifier: Modifier = Modifier,
    onRefresh: () -> Unit = {
        NavHostControllerHolder.goBack()
    }
) {
    logger.log { "MediaWebViewHtml draw ${html.value}" }
    // Reading html.value here subscribes this composable, so assigning new HTML redraws it.
    HtmlText(html.value, modifier = modifier)
}

@Composable
fun MediaWebViewStd(
    html: MutableState<String>,
    onRefresh: () -> Unit = {
        NavHostControllerHolder.goBack()
    }
) {
    // The modifiers apply in order. clip and border share the large shape, the background fills
    // inside that clip, and the 6 dp padding comes last, which insets the HTML from the border.
    MediaWebViewHtml(
        html = html,
        onRefresh = onRefresh,
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clip(ThemeTokens.getShapes().large)
            .border(
                width = 1.dp,
                color = ThemeTokens.getColors().onSurface,
                shape = ThemeTokens.getShapes().large
            )
            .background(ThemeTokens.getColors().background)
            .padding(6.dp)
    )
}
