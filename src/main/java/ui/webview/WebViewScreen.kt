/*
 * Hosts a JSWebView inside Compose, loads either a URL or raw HTML, and lays a progress bar over
 * its bottom edge. The factory builds the view once and routes its callbacks to the caller's
 * lambdas and to a remembered progress state. The update block reruns on recomposition, issuing
 * loads again and replacing the back-press closure. progressContent reads the shared progress
 * state and draws nothing once loading reaches 100.
 */
package ui.webview

import ads2.logger
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.ThemeTokens
import app.theme.getColors
import com.lanmetec.component.findActivity
import com.lanmetec.component.runIfFalse
import com.lanmetec.component.runIfTrue
import com.lanmetec.ui.componets.webview.JSWebView

@Composable
fun WebViewScreen(
    url: String = "",
    html: String = "",
    onResourceLoad: (JSWebView, String) -> Unit = { _, _ -> },
    onPageFinish: (JSWebView, String) -> Unit = { _, _ -> },
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    layoutParams: ViewGroup.LayoutParams? = null,
    shouldOverrideUrlLoading: (JSWebView, url: String) -> Boolean = { _, _ -> false }
) {
    logger.log { "WebViewScreen redraw" }
    val activity = LocalContext.current.findActivity()
    // Remembered so the value survives recomposition; the view's progress callback writes it and
    // progressContent reads it, so each change recomposes the bar.
    val progress = remember {
        mutableStateOf(0)
    }

    // Replaced in update with the WebView's own back navigation.
    var onBrowserBackPress: () -> Boolean = {
        logger.log { "WebViewScreen onBrowserBackPress default" }
        false
    }

    Box(
        modifier = modifier.background(color = ThemeTokens.getColors().surface),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { context ->
                logger.log { "WebViewScreen AndroidView redraw" }
                JSWebView(context).apply {
                    logger.log { "WebViewScreen JSWebView init" }
                    setup(activity)
                    // Each callback passes this view and the event's value on to the matching
                    // parameter of WebViewScreen.
                    onProgressChange = { p ->
                        logger.log { "onProgressChange  contentHeight = $contentHeight" }
                        progress.value = p
                    }
                    onLoadResource = { url ->
                        logger.log { "onLoadResource  contentHeight = $contentHeight" }
                        onResourceLoad(this, url)
                    }
                    this.onPageFinish = {
                        logger.log { "onPageFinish contentHeight = $contentHeight" }
                        onPageFinish(this, it)
                    }
                    this.shouldOverrideUrlLoading = { url ->
                        logger.log { "shouldOverrideUrlLoading = $url" }
                        shouldOverrideUrlLoading(this, url)
                    }
                }
            },
            update = { view ->
                onBrowserBackPress = {
                    val r = view.canGoBack()
                    if (r) {
                        // Returning true tells the back handler the press was consumed by going
                        // back in history.
                        logger.log { "WebViewScreen goBack" }
                        view.goBack()
                    } else {
                        logger.log { "WebViewScreen destroyWebView" }
                        // Without history the view is destroyed and false is returned, so the
                        // caller's onBack runs next.
                        view.destroyWebView()
                    }
                    r
                }


                (url.length > 0).runIfTrue {
                    // Both checks run independently, so if url and html are both non-empty the
                    // HTML load is issued after the URL load.
                    view.loadUrl(url)
                }

                (html.length > 0).runIfTrue {
                    view.loadHtml(html)
                }

                layoutParams?.let {
                    // Applied on every update whenever the caller supplies params.
                    view.layoutParams = it
                }
            }, modifier = modifier.padding(2.dp)
        )

        BackHandler(enabled = false) {
            logger.log { "WebViewScreen BackHandler" }
            // onBrowserBackPress is a captured var, so this lambda calls the closure assigned in
            // update rather than the default, which always returns false.
            onBrowserBackPress().runIfFalse {
                onBack()
            }
        }

        Box(
            contentAlignment = Alignment.TopStart, modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(2.dp)
        ) {
            progressContent(progress)
        }
    }
}

@Composable
private fun progressContent(progress: MutableState<Int>) {
    val p by progress
    // At 100 the bar is removed entirely rather than drawn full.
    if (p == 100) return
    // Progress runs from 0 to 100 and is scaled to a fraction, e.g. 45 becomes 0.45f.
    LinearProgressIndicator(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (p == 100) 2.dp else 6.dp),
        progress = p * 1.0f / 100.0f,
        color = ThemeTokens.getColors().primary.copy(alpha = 0.6f)
    )
}
