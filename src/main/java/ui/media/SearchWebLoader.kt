/*
 * Loads a search page for a keyword in a full-size web view, scrapes its result cards with
 * injected JavaScript when a page finishes, and hands the resulting JSON string to the caller.
 * While resources load, each URL is scanned for an item id, and a numeric one sends the view to
 * that video page. The display flag and the callback variable form shared state that ends the
 * cycle: after the first result the callback becomes a no-op and the composable removes itself.
 */
package ui.media

import ads2.logger
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import ads.logSplashContent
import ads2.TextCodec
import app.spider.HtmlGetter
import app.text.TextExtractor
import com.lanmetec.component.findActivity
import com.lanmetec.ui.componets.webview.JSWebView
import ui.webview.WebViewScreen

//need activity context closure
@Composable
fun WebSearchLoader(modifier: Modifier , keyword:String ,  onloaded:(String)->Unit ){
    // Set to false after the first result is delivered, so the next recomposition returns here
    // before building the web view.
    var display by remember { mutableStateOf(true) }
    if(!display) return
    // If no activity is found, neither the script nor the callback ever runs.
    val activity = LocalContext.current.findActivity()

    // The closures capture this var, so it can be replaced with a no-op after one call.
    var onloadedCall = onloaded
    // The keyword is URL-encoded before it is placed in the query.
    val searchUrl = "https://m.bilibili.com/search?keyword=${TextCodec.urlEncode(keyword)}"
    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    Column(modifier = modifier,verticalArrangement = Arrangement.Top, horizontalAlignment =  Alignment.Start) {
        // Weight makes the web view take the column's remaining height.
        Box (modifier = Modifier.weight(1f), contentAlignment = Alignment.BottomCenter){
            WebViewScreen(searchUrl, onResourceLoad = {
                    w:JSWebView, u:String ->
                logSplashContent("onLoadResource outter "+u)

                TextExtractor().extractBetween(u , ",%22item_id%22:",",%22avid%",false )?.takeIf {
                    // Only text made entirely of digits is used, so a missing or malformed id
                    // leaves the current page loaded.
                    HtmlGetter().isDigits(it)
                }?.also {
                    vid ->
                    logSplashContent("onLoadResource vid= $vid")
                    w.loadUrl("https://m.bilibili.com/video/av$vid")
                }
            }, onPageFinish = {
                webView, _->
                activity?.runOnUiThread {
                    // For each v-card-single element, the script builds an object with aid, title,
                    // duration and an icon URL prefixed with "https:". It returns the list as a
                    // JSON string.
                    webView.evaluateJavascript(
                        "javascript:${"function createJson(){\n" +
                                "\tvar jsonResult = []\n" +
                                "\tvar allItem = document.getElementsByClassName(\"v-card-single\")\n" +
                                "\tvar length = allItem.length\n" +
                                "\tvar i = 0\n" +
                                "\tfor (i;i<length;i++){\n" +
                                "\tjsonItem = {}\n" +
                                "\tjsonItem['aid']=allItem[i].getAttribute('data-aid')\n" +
                                "\tjsonItem['title'] = allItem[i].getElementsByClassName(\"title\")[0].innerText\n" +
                                "\tjsonItem['duration'] = allItem[i].getElementsByClassName(\"duration\")[0].innerText\n" +
                                "\tjsonItem['icon'] = 'https:'+allItem[i].getElementsByClassName(\"pic\")[0].getAttribute('srcset')\n" +
                                "\t\n" +
                                "\tjsonResult.push(jsonItem)}\n" +
                                "\t\n" +
                                "\treturn JSON.stringify(jsonResult)\n" +
                                "}\n" +
                                "createJson()" }"
                    ) {
                        value -> logger.log { "evaluateJavascript $value" }
                        // State writes and the callback are posted back to the UI thread.
                        activity.runOnUiThread {
                            onloadedCall(value)
                            // Any later page finish that evaluates again before removal then
                            // reports nothing.
                            onloadedCall={}
                            display=false
                        }
                    }
                }}, onBack = {}, layoutParams = params)
        }

    }
}
