/*
 * Spider that also loads a URL into a WebView, delivering a string by callback.
 */
package app.spider

import android.webkit.WebView

interface WebViewSpider : Spider {
    val webViewLoader: (url:String,WebView, back: (String) -> Unit) -> Unit
}
