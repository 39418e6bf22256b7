/*
 * Shows a web page full screen inside Compose through an inflated layout that holds a WebView, and
 * decides where each link navigation goes. The factory inflates and configures the WebView once,
 * and update then loads homepage and records the WebView for back handling. When a caller passes
 * nextUrl, any navigation to a URL other than homepage is written into that state instead of
 * loading; otherwise http(s) links load in place and other schemes go to an ACTION_VIEW intent.
 * System back walks the WebView history and then pops app navigation.
 */
package ads

import ads2.logger
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.navigation.NavHostControllerHolder
import com.tiny.compose.ui.R
import com.lanmetec.component.AppIntentHelper
import com.lanmetec.component.findActivity
import com.lanmetec.component.runIfTrue

@Composable
fun AdWebViewScreen(
    homepage: String,
    nextUrl: MutableState<String>? = null
) {
    val activity: Activity? = LocalContext.current.findActivity()
    logger.log { "FeedbackScreen redraw" }
    // Set only inside update, so it stays null until the view has been created, and the back
    // handler reads whatever it holds at that moment.
    var webView: WebView? = null

    val chooseMutiple = Intent(Intent.ACTION_GET_CONTENT, null).apply { setType("image/*") }
    Box {
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context).inflate(R.layout.ad_web_view, null).also {
                    logger.log { "FeedbackScreen AndroidView redraw" }
                    val wv = it.findViewById<View>(R.id.web_view) as WebView

                    wv.settings.javaScriptEnabled = true
                    wv.settings.domStorageEnabled = true

                    wv.webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            logger.log { "onPageFinished $url " }
                        }

                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            url: String?
                        ): Boolean {
                            if (nextUrl != null && url != homepage) {
                                nextUrl.value = url ?: ""

                                return true
                            }
                            logger.log { "shouldOverrideUrlLoading 2 $url" }

                            // "https" also passes this prefix test, so both web schemes load in
                            // place, while schemes such as "tel:" are handed to the system and
                            // true stops the WebView from trying them.
                            return if (url?.startsWith("http") == true) {
                                super.shouldOverrideUrlLoading(view, url)
                            } else {
                                logger.log { "FeedbackScreen onLoadResource new intent" }

                                AppIntentHelper.openAppIntent(
                                    activity,
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                )
                                true
                            }
                        }

                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            // A missing request URL becomes "", which still counts as differing
                            // from any non-empty homepage.
                            val url = request?.url?.toString() ?: ""
                            if (nextUrl != null && url != homepage) {
                                nextUrl.value = url
                                return true
                            }
                            logger.log { "shouldOverrideUrlLoading 1 ${request?.url} toString=${request?.url.toString()}" }
                            // Delegates to the string overload, which opens non-web schemes itself
                            // and returns true; for http(s) it returns false, and the base request
                            // overload then decides.
                            return shouldOverrideUrlLoading(view, request?.url?.toString()) || super.shouldOverrideUrlLoading(
                                view,
                                request
                            )
                        }

                        override fun onLoadResource(view: WebView?, url: String?) {
                            super.onLoadResource(view, url)
                            logger.log { "onLoadResource canGoBack=${view?.canGoBack() == true} $url" }

                        }
                    }
                    wv.webChromeClient = object : WebChromeClient() {
                        override fun onProgressChanged(view: WebView?, newProgress: Int) {
                            super.onProgressChanged(view, newProgress)

                        }

                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = {
                val wv = it.findViewById<View>(R.id.web_view) as WebView
                webView = wv

                homepage.isNotEmpty().runIfTrue {
                    // Runs on each update pass, so the page reloads homepage whenever update
                    // re-runs, and an empty homepage leaves the WebView blank.
                    wv.loadUrl(homepage)

                }

            })
    }
    // Always enabled, so it takes every system back press away from the default handling; when no
    // WebView has been recorded yet the press does nothing.
    BackHandler(true) {
        goBack(webView)
    }

}

/**
 * True only when AppIntentHelper returns a non-null result for an ACTION_VIEW intent built from
 * url.
 */
fun canHandleUrl(url: String): Boolean = AppIntentHelper.checkActivityExists(
    Intent(Intent.ACTION_VIEW, Uri.parse(url))
) != null

private fun goBack(webView: WebView?) {
    webView?.let {
        // Uses the WebView history first, so back steps through earlier pages before leaving the
        // screen through NavHostControllerHolder.
        if (it.canGoBack()) {
            logger.log { "FeedbackScreen goBack" }
            it.goBack()
        } else {
            NavHostControllerHolder.goBack()
            logger.log { "FeedbackScreen destroyWebView" }
        }
    }
}
