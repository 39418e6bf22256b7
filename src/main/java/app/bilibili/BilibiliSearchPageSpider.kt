/*
 * Searches a video site by keyword and turns the result page's HTML into Media items. The paged
 * fetchMediaList builds a search URL from sourceName (which returns keyword) and the page index,
 * then hands it to the URL overload. That overload downloads the page with browser-like headers
 * and caching, decodes the body and pulls fields out with one regex. Each match becomes a Media
 * with decoded text, a reformatted duration and a formatted date. keyword must be set before
 * fetching, because it goes into both the query and each result.
 */
package app.bilibili

import ads2.DateFormatter
import ads2.TextCodec
import android.webkit.WebView
import app.http.HttpUtil
import app.spider.HtmlGetter
import ui.media.MediaDetailViewModel
import app.spider.Media
import app.spider.WebViewSpider
import app.text.getOrEmpty
import com.lanmetec.component.HtmlDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BilibiliSearchPageSpider : WebViewSpider {
    /**
     * Runs in GlobalScope and calls onSuccess on the main thread only for URLs containing ".mp4?";
     * for any other URL the callback is never invoked.
     */
    private val urlVerifier: (String, WebView?, onSuccess: (String) -> Unit) -> Unit = { url, webView, onSuccess ->
        GlobalScope.launch {
            if (url.contains(".mp4?")) {
                withContext(Dispatchers.Main) {
                    onSuccess(url)
                }
            }
        }
    }

    override suspend fun fetchMediaList(page: Int, pageSize: Int): List<Media> {
        logger.log { "load start page=$page" }
        // Page 0 adds no query parameters; page n asks the site for page n+1 with o=24, so page 1
        // sends "&page=2&o=24".
        val q = if (page > 0) {
            "&page=${page + 1}&o=24"
        } else {
            ""
        }
        return fetchMediaList("https://search.bilibili.com/video?keyword=${TextCodec.urlEncode(sourceName)}${q}")
    }

    override val webViewLoader = urlVerifier

    /**
     * Starts empty; sourceName reads it, so the search query and each result's spiderKeyword use
     * whatever value it holds when fetching.
     */
    var keyword = ""
    override val sourceName: String
        get() {
            return keyword
        }

    suspend fun fetchMediaList(url: String): List<Media> {
        val result = ArrayList<Media>()
        val headers = hashMapOf<String, String>(
            "User-Agent" to HttpUtil.getUserAgent(),
            "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7",
            "Accept-Encoding" to "gzip",
            "Accept-Language" to "zh-CN,zh;q=0.9,en-US;q=0.8,en;q=0.7",
            "Cache-Control" to "max-age=0"
        )
        var html = ""
        val bb = HttpUtil.fetchBytes(
            url,
            headers,
            null,
            cache = true
        )
        // A body the server sent uncompressed fails gunzip and is read as it is.
        try {
            html = TextCodec.gunzip(bb)
        } catch (e: Exception) {
            logger.error { "bilibili html e = ${e.message}" }
            html = String(bb, Charsets.UTF_8)
        }
        logger.log { "bilibili html = $html" }

        // Group 1 is arcurl, 2 title, 3 description, 4 pic, 5 pubdate and 6 duration; the lazy
        // gaps keep each match to the nearest following keys, in this order.
        val mu = "arcurl:\"(.*?)\".*?title:\"(.*?)\",.*?description:\"(.*?)\",.*?pic:\"(.*?)\".*?pubdate:(.*?),.*?duration:\"(.*?)\"".toRegex().findAll(html)
        mu.forEach {
            // An entry that throws, such as one whose minutes are not numeric, is dropped and the
            // remaining matches still go on.
            try {
                var duration = it.getOrEmpty(6)
                val publishDate = it.getOrEmpty(5)
                if (duration.contains(":")) {
                    val ww = duration.split(":")
                    // The first field holds total minutes and is split into hours. For example,
                    // "125:30" becomes hour 2, minute 05, giving "2:05:30".
                    val hour = ww[0].toInt() / 60
                    val minute = ww[0].toInt() - hour * 60
                    if (hour > 0) {
                        duration = "$hour:${minute.toString().padStart(2, '0')}:${ww[1]}"
                    } else {
                        duration = "$minute:${ww[1]}"
                    }
                }

                // Only a 10-digit value is read as epoch seconds and turned into milliseconds, so
                // 1700000000 becomes 1700000000000; any other length leaves the date empty.
                val p = if (publishDate.length == 10) {
                    DateFormatter.formatDate(publishDate.toLong() * 1000)
                } else {
                    ""
                }
                logger.log { "media date = ${it.getOrEmpty(5)}" }

                val media = Media(
                    viewModelKey = MediaDetailViewModel::class.java.name,
                    title = HtmlGetter(HtmlDecoder.toPlainText(it.getOrEmpty(2))).removeTags().html,
                    des = HtmlGetter(HtmlDecoder.toPlainText(it.getOrEmpty(3))).removeTags().html,
                    date = p,
                    icon = "https://" + HtmlDecoder.toPlainText(it.getOrEmpty(4)) + "@480w_270h_1c.webp",
                    url = HtmlDecoder.toPlainText(it.getOrEmpty(1)),
                    spiderKeyword = this.sourceName,
                    duration = duration
                )
                result.add(media)
            } catch (e: Exception) {
            }
        }

        logger.log { "get start html.size=${html.length}  result=${result.size}" }
        return result
    }

}
