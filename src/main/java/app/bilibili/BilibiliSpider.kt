/*
 * Turns search results that arrive as quoted JSON text into Media entries for the media list.
 * fetchMediaList builds a search URL from the keyword given to setKeyword, but searchVideos reads
 * its data from the shared keywordSupplier rather than that URL. The supplier must therefore be
 * set before a fetch. webViewLoader passes on only URLs naming an mp4 stream with a query string.
 */
package app.bilibili

import android.webkit.WebView
import app.spider.HtmlGetter
import ui.media.MediaDetailViewModel
import app.spider.Media
import app.spider.WebViewSpider
import com.lanmetec.component.forEachJsonItem
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.parseNestedObject
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

open class BilibiliSpider : WebViewSpider {
    override val sourceName: String
        get() = keyword
    private var keyword = ""

    override suspend fun fetchMediaList(page: Int, pageSize: Int): List<Media> {
        // Only the first page yields results: page 0 becomes page=1 in the URL, and any later page
        // returns an empty list, so paging ends after one load.
        if (page > 0) return listOf()

        val json = searchVideos("https://api.bilibili.com/x/web-interface/search/type?jsonp=jsonp&search_type=video&highlight=1&order=totalrank&keyword=${
            URLEncoder.encode(sourceName)
        }&from_source=banner_search&page=${page + 1}&single_column=0")

        return json
    }

    // Hands the url on as verified on the main thread once it points at an mp4 stream
    override val webViewLoader: (String, WebView?, (String) -> Unit) -> Unit = { url, _, verified ->
        GlobalScope.launch {
            if (url.contains(".mp4?")) {
                withContext(Dispatchers.Main) {
                    verified(url)
                }
            }
        }
    }

    open suspend fun searchVideos(@Suppress("UNUSED_PARAMETER") url: String): List<Media> = mutableListOf<Media>().apply {
        val json = keywordSupplier()
        // Text shorter than 20 characters, including the default supplier's empty result, yields
        // no items.
        if (json.isEmpty() || json.length < 20) return listOf()
        // Drop the surrounding quotes and unescape the inner ones
        val revised = json.substring(1, json.length - 1).replace("\\\"", "\"")
        logger.log { "loader.invoke() json=${revised.parseNestedObject()}array${try { JSONArray(revised) } catch (e: Throwable) { JSONArray() }}" }
        val items = mutableListOf<Any>()
        // For example, "[{\"aid\":\"12345\"}]" in quotes becomes [{"aid":"12345"}]; runCatching
        // leaves items empty when the text is not a JSON array, so bad input gives no results
        // instead of an exception.
        runCatching { JSONArray(revised).forEachJsonItem { items.add(it) } }
        items.forEach { videoJson ->
            parseVideoItem(this, this@BilibiliSpider, videoJson as JSONObject)
        }
    }

    open fun setKeyword(value: String) {
        keyword = value
    }

    companion object {
        /**
         * Shared by all instances and replaced by the screen; the default returns empty text, so
         * searches give nothing until it is set.
         */
        var keywordSupplier: () -> String = { "" }
        private fun parseVideoItem(results: MutableList<Media>, spider: BilibiliSpider, videoJson: JSONObject) {
            // Every entry is tagged with the detail view model's class name as its view model key.
            val key = MediaDetailViewModel::class.java.name
            val title = HtmlGetter(videoJson.getStringOrDefault("title", "")).removeTags().html
            val description = HtmlGetter(videoJson.getStringOrDefault("description", "")).removeTags().html
            val date = videoJson.getStringOrDefault("duration", "")
            val icon = videoJson.getStringOrDefault("icon", "")
            // The aid value is stored as the media url, and the duration value goes into the
            // duration field.
            val url = videoJson.getStringOrDefault("aid", "")

            results.add(
                Media(viewModelKey = key, title = title, des = description, duration = date, url = url, spiderKeyword = spider.sourceName, icon = icon)
            )
        }
    }
}
