/*
 * A WebView subclass that forwards page events to callbacks the host can assign, exposes two
 * JavaScript bridges, and turns downloaded blob URLs into PDF files that it saves and opens.
 * setup() installs the chrome and page clients, the download listener, the settings and both
 * bridges, so it has to run before content is loaded, with a non-null activity. When a download
 * starts, handleDownload loads a script that reads the blob and passes it back as a data URL to
 * androidInterface.getBase64FromBlobData. That handoff works through the blobRequested flag on the
 * outer view. Each bridge instance shares this flag, so one request allows exactly one save.
 */
package com.lanmetec.ui.componets.webview

import ads2.logger
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.Window
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanmetec.component.AppIntentHelper
import ads2.app
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.Date

class JSWebView(context: Context) : WebView(context) {
    /**
     * Receives the HTML that page script sends to java_obj.getSource. It starts as a no-op.
     */
    private var onSourceReceived: (String) -> Unit = {}
    // Set when this view loads the blob-reading script; only then is the data it hands back saved.
    @Volatile private var blobRequested = false
    /**
     * Called with each non-null resource URL that the page client reports.
     */
    var onLoadResource: (String) -> Unit = {}
    /**
     * Checked first for every navigation. Returning true consumes the URL before the http or
     * intent handling runs.
     */
    var shouldOverrideUrlLoading: (String) -> Boolean = { false }
    var onPageFinish: (String) -> Unit = {}
    /**
     * Gets the chrome client's progress value, which is normally 0 to 100.
     */
    var onProgressChange: (Int) -> Unit = {}
    /**
     * Rebuilds the view's current request context as headers. Referer falls back to an empty
     * string when no page is loaded, and Cookie is added only when non-blank. Any exception is
     * swallowed, and the map keeps whatever was already added.
     */
    fun getRequestHeaders(): HashMap<String, String> {
        val requestHeaders = HashMap<String, String>()
        try {
            requestHeaders["User-Agent"] = settings.userAgentString
            requestHeaders["Referer"] = url ?: ""
            val cookie = CookieManager.getInstance().getCookie(url) ?: ""
            if (cookie.isNotBlank()) requestHeaders["Cookie"] = cookie
        } catch (ignore: Exception) {
        }
        return requestHeaders
    }

    /**
     * Loads a blank page first so the current content stops, then pauses and destroys the view.
     * The view must not be used afterwards.
     */
    fun destroyWebView() {
        loadUrl("about:blank")
        onPause()
        removeAllViews()
        destroyDrawingCache()
        destroy()
    }

    /**
     * Registered as androidInterface. It is an inner class so that it can set the outer
     * blobRequested flag and call the outer loadUrl.
     */
    inner class PdfDownloadBridge(private val activity: Activity) {

        @JavascriptInterface
        fun download_pdf_file(url: String, name: String, phone: String) {
            logger.log { "download_pdf_file $url" }
            val script = buildBlobScript(url)
            activity.runOnUiThread { loadUrl(script) }
        }

        fun buildBlobScript(blobUrl: String): String {
            logger.log { "getBase64StringFromBlobUrl $blobUrl" }
            return if (blobUrl.startsWith("blob")) {
                blobRequested = true
                "javascript: var xhr = new XMLHttpRequest();" +
                        "xhr.open('GET', '" + blobUrl + "', true);" +
                        "xhr.setRequestHeader('Content-type','application/pdf');" +
                        "xhr.responseType = 'blob';" +
                        "xhr.onload = function(e) {" +
                        "    if (this.status == 200) {" +
                        "        var blobPdf = this.response;" +
                        "        var reader = new FileReader();" +
                        "        reader.readAsDataURL(blobPdf);" +
                        "        reader.onloadend = function() {" +
                        "            base64data = reader.result;" +
                        "            androidInterface.getBase64FromBlobData(base64data);" +
                        "        }" +
                        "    }" +
                        "};" +
                        "xhr.send();"
            } else {
                "javascript: console.log('It is not a Blob URL');"
            }
        }

        /**
         * Accepts one delivery per request. The flag is cleared before saving, so a repeated
         * callback returns early. A null payload becomes "", which decodes to zero bytes.
         */
        @JavascriptInterface
        @Throws(IOException::class)
        fun getBase64FromBlobData(base64Data: String?) {
            if (!blobRequested) return
            blobRequested = false
            saveBase64Pdf(base64Data ?: "")
        }

        @JavascriptInterface
        fun accessFromJS(window: Window?) {
        }

        @Throws(IOException::class)
        private fun saveBase64Pdf(base64Data: String) {
            val date = DateFormat.getDateTimeInstance().format(Date())
            // Named by the current time in milliseconds inside the app cache directory, so two
            // saves in the same millisecond share a file.
            val dwldsPath =
                File(app.cacheDir.absolutePath + "/" + System.currentTimeMillis() + ".pdf")

            // Removes only a leading application/pdf data-URL prefix, and flag 0 is
            // Base64.DEFAULT. Any other prefix stays in the string, and decode throws
            // IllegalArgumentException on its non-Base64 characters.
            val pdfAsBytes = Base64.decode(base64Data.replaceFirst("^data:application/pdf;base64,".toRegex(), ""), 0)
            // Opened with append set to false, so an existing file is overwritten. use closes the
            // stream even if the write fails.
            FileOutputStream(dwldsPath, false).use { os ->
                os.write(pdfAsBytes)
                os.flush()
            }
            logger.log {
                "dwldsPath = " + dwldsPath.exists() + " dwldsPath=" + "$dwldsPath" + " base64PDf=" + base64Data + " "
            }
            // Hands the saved path to AppIntentHelper together with the bridge's activity.
            if (dwldsPath.exists()) {
                AppIntentHelper.openFilePath(activity, dwldsPath.absolutePath)
            }
            dwldsPath.exists()
        }
    }

    /**
     * Registered as java_obj. It forwards page HTML to onSourceReceived on the bridge thread, not
     * the UI thread.
     */
    inner class JavascriptSourceBridge {
        @JavascriptInterface
        @Suppress("unused")
        fun getSource(html: String) {
            onSourceReceived(html)
        }
    }

    /**
     * Cookies are accepted for this view, including third-party cookies. JavaScript, DOM storage,
     * database, file access and content access are on, while file-URL pages cannot read other
     * files or origins.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings() {
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        settings?.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cacheMode = WebSettings.LOAD_DEFAULT
            saveFormData = true
            javaScriptEnabled = true
            allowFileAccess = true
            pluginState = WebSettings.PluginState.ON
            domStorageEnabled = true
            useWideViewPort = false
            loadWithOverviewMode = true
            databaseEnabled = true
            allowFileAccessFromFileURLs = false
            setGeolocationEnabled(true)
            allowUniversalAccessFromFileURLs = false
            setGeolocationEnabled(true)
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            allowContentAccess = true
            setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/")
            setDomStorageEnabled(true)
        }
    }

    fun loadHtml(html: String) {
        logger.log { "loadHtml $html" }
        // With null base and history URLs, the string is rendered as UTF-8 HTML.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /**
     * Logs every load, including the javascript: URLs that the PDF bridge builds.
     */
    override fun loadUrl(url: String) {
        logger.log { "loadUrl $url" }
        super.loadUrl(url)
    }

    /**
     * The activity!! calls throw NullPointerException when activity is null, after the clients,
     * listener and settings are already installed.
     */
    fun setup(activity: Activity?) {
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                onProgressChange(newProgress)
            }
        }
        webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                logger.log { "onLoadResource $url" }
                super.onLoadResource(view, url)
                if (url != null) {
                    this@JSWebView.onLoadResource(url)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                logger.log { "onPageFinished $url" }
                super.onPageFinished(view, url)
                if (url != null) {
                    onPageFinish(url)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                logger.log { "onPageStarted $url" }
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                logger.log { "shouldInterceptRequest $url" }
                return super.shouldInterceptRequest(view, url)
            }

            // Order matters. The external callback can consume any URL first. URLs starting with
            // "http" fall through to the default handling, and anything else, such as "tel:123",
            // is sent as ACTION_VIEW. True is returned even if that launch throws.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                logger.log { "shouldOverrideUrlLoading $url" }
                if (this@JSWebView.shouldOverrideUrlLoading(url)) return true
                return if (url.startsWith("http")) {
                    super.shouldOverrideUrlLoading(view, url)
                } else {
                    try {
                        AppIntentHelper.startActivity(
                            context,
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            ).also {
                                // NEW_TASK is set because the view's context may not be an
                                // Activity.
                                it.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            }, {}
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                }
            }

            override fun shouldInterceptRequest(
                view: WebView?, request: WebResourceRequest?
            ): WebResourceResponse? {
                logger.log { "shouldInterceptRequest ${request?.url}" }
                return super.shouldInterceptRequest(view, request)
            }
        }
        // Every download is routed to handleDownload.
        setDownloadListener { s, s2, s3, s4, l ->

            handleDownload(
                    this,
                    activity,
                    s,
                    s2,
                    s3,
                    s4,
                    l
                )


        }
        configureSettings()
        addJavascriptInterface(JavascriptSourceBridge(), "java_obj")
        addJavascriptInterface(PdfDownloadBridge(activity!!), "androidInterface")
    }

    /**
     * Only the URL drives the action. The user agent, disposition, MIME type and length are only
     * logged.
     */
    private fun handleDownload(
        webView: JSWebView,
        activity: Activity?,
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        logger.log {
            "setDownloadListener s=" + url +
                    " s2=" + userAgent +
                    " s3=" + contentDisposition +
                    " s4=" + mimetype +
                    " l=" + contentLength +
                    " " + File(url).exists()
        }

        // A fresh bridge instance is enough here, because buildBlobScript sets the flag on the
        // outer view, which the registered androidInterface instance reads.
        webView.loadUrl(
            PdfDownloadBridge(activity!!).buildBlobScript(url)
        )
    }
}
