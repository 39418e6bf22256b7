/*
 * Passes page events from a feedback WebView into Compose state and Android intents. Each resource
 * load updates the back-button state and may rewrite a tab label through JavaScript. A finished
 * load of the embed page clicks a label after a short delay. Each navigation goes through
 * shouldOverrideUrlLoading, which decides in order whether to open the profile dialog, move the
 * URL into a nested screen, let the WebView load it, or hand it to another app. The holders passed
 * in are shared with FeedbackScreen, which fills them.
 */
package ui.wiki

import ads2.logger
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import com.lanmetec.component.AppIntentHelper
import ads2.runDelayed
import kotlin.jvm.internal.Ref.ObjectRef

class FeedbackWebViewClient(
    private val webViewHolder: ObjectRef<WebView>,
    private val canGoBackState: MutableState<Boolean>,
    private val secondWebViewHolder: ObjectRef<WebView?>,
    private val showFeedbackState: MutableState<Boolean>,
    private val activityHolder: ObjectRef<Activity?>,
    private val secondUrlState: MutableState<String>?,
) : WebViewClient() {

    /**
     * Loads of the channel URL return before canGoBackState is refreshed, so the top bar label
     * stays as it was.
     */
    override fun onLoadResource(view: WebView?, s: String?) {
        logger.log { "onLoadResource canGoBack=${view?.canGoBack() == true} $s" }
        if (s?.contains("channel=wx_subscribe_one_time_txc") == true) {
            return
        }
        canGoBackState.value = view?.canGoBack() == true
        // For post resources, the first element of that class in the WebView in
        // secondWebViewHolder gets new inner HTML. Nothing runs if that holder is empty.
        if (isPostUrl(s)) {
            logger.log { "change button text" }
            //第一个
            secondWebViewHolder.element?.evaluateJavascript(
                "javascript:document.getElementsByClassName(\"i-want-tab__item\")[0].innerHTML = \"分享\"",
                null,
            )
        }
        super.onLoadResource(view, s)
    }

    override fun onPageFinished(view: WebView?, s: String?) {
        super.onPageFinished(view, s)
        logger.log { "onPageFinished $s " }

        // Only an exact match on the embed URL triggers this. After the named delayed task fires,
        // the script clicks the label item at index 1.
        if (s == "https://support.qq.com/embed/phone/${FeedPreferences.productName}") {
            runDelayed("on_feedback_page_finished", 5L) {
                logger.log { "onPageFinished exec js ：${s} 发言后，默认改成最新" }
                webViewHolder.element.evaluateJavascript(
                    "javascript:document.getElementsByClassName(\"label_list__item\")[1].click()",
                ) { }
            }
        }
    }

    /**
     * Takes any URL containing "post", but only when this client has a second-URL state. Storing
     * the URL opens the nested layer instead of loading it here.
     */
    fun shouldHandleCustomScheme(url: String): Boolean {
        if (secondUrlState != null && url.contains("post")) {
            secondUrlState.value = url
            return true
        }
        return false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        s: String?,
    ): Boolean {
        // Blank or null URLs fall through to true, so nothing loads. The checks run in order:
        // nickname gate, post hand-off, default loading for http and https, then other apps. For
        // example, a non-http scheme becomes an ACTION_VIEW intent, started only when a matching
        // activity is found.
        s?.run {
            if (isNotBlank()) {
                //如果没有完善基础信息，点击了提问题或个人中心，就直接弹出资料填写
                if (FeedPreferences.isNicknameEmpty) {
                    if (isPostUrl(this) || isProfileUrl(this)) {
                        showFeedbackState.value = true
                        return true
                    }
                }

                // 拦截帖子地址,进入新的WebView
                if (shouldHandleCustomScheme(s)) {
                    return true
                }
                logger.log { "shouldOverrideUrlLoading1 $s" }
                if (s.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, s)
                }
                logger.log { "FeedbackScreen onLoadResource new intent" }
                // 非http地址交给外部应用打开
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
                intent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (AppIntentHelper.checkActivityExists(intent) != null) {
                    activityHolder.element?.startActivity(intent)
                }
            }
        }
        return true
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        // The request-based callback turns the request into its URL string and reuses the string
        // overload.
        logger.log { "shouldOverrideUrlLoading2 ${request?.getUrl()} toString=${request?.getUrl()?.toString()}" }
        val s = request?.getUrl()?.toString()
        return shouldOverrideUrlLoading(view, s) || super.shouldOverrideUrlLoading(view, request)
    }
}
