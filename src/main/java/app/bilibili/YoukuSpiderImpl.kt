/*
 * Lists videos from a JSON API for one value set through setAuthToken. That value is a user id or
 * a search keyword, and it also serves as sourceName and as each item's spiderKeyword.
 * fetchMediaList builds a paged URL and fetchVideos loads and parses it. Each JSON item is then
 * mapped into a Media that points at an embed page. Playback checks in a WebView go through the
 * loader held in videoLoader.
 */
package app.bilibili

import android.webkit.WebView
import app.spider.HtmlGetter
import app.spider.Media
import app.spider.WebViewSpider
import com.lanmetec.component.forEachJsonItem
import com.lanmetec.component.getJsonArrayOrEmpty
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.parseNestedObject
import org.json.JSONObject

class YoukuSpiderImpl : WebViewSpider {
    private var coverKey = "thumbnail"
    /**
     * Defaults to VerifyUrlAction.verifyUrl and is exposed unchanged as webViewLoader.
     */
    private var videoLoader: (url:String, webView: WebView?, verified: (url:String)->Unit) -> Unit = VerifyUrlAction::verifyUrl
    override val webViewLoader: (url:String, webView: WebView?, verified: (url:String)->Unit) -> Unit get() = videoLoader
    fun setAuthToken(value: String) {
        authToken = value
    }
    override val sourceName: String get() = authToken
    private var authToken = ""
    // A value containing "==" is treated as a user id, anything else as a search keyword.
    fun buildListUrl(): String{
        return if(sourceName.contains("==")) YoukuUrls.buildUserVideosUrl(sourceName) else YoukuUrls.buildSearchUrl(sourceName)
    }
    override suspend fun fetchMediaList(
        page: Int,
        pageSize: Int
    ): List<Media> {
        sourceName;
        // Callers count pages from 0 while the URL counts from 1, so page 0 requests page=1; each
        // request asks for 10 items.
        val url = buildListUrl() + "&count=10&page=" + (page + 1)
        return fetchVideos(url)
    }
    suspend fun fetchVideos(url: String): List<Media> {
        val videos = ArrayList<Media>();
        val html = HtmlGetter().loadHtml(url).html
        logger.log { "url =${url} html = ${html}"}
        // Each entry of the "videos" array becomes one Media, kept in response order.
        html.parseNestedObject().getJsonArrayOrEmpty("videos").forEachJsonItem {
            addVideoFromJson(
                videos,
                it as JSONObject
            )
        }
        return videos
    }
    private fun addVideoFromJson(
        videos: ArrayList<Media>,
        obj:JSONObject) {
        // Title and desc have tags stripped. Published keeps only the text before its first space,
        // and duration becomes the single tag through formatDuration. Missing fields fall back to
        // empty strings, so an item without an id still gets the bare embed prefix.
        videos.add(
            Media(
            YoukuDetailViewModel::class.java.name, HtmlGetter(
                obj.getStringOrDefault("title", "")
            ).removeTags().html,
            HtmlGetter(
                obj.getStringOrDefault("desc", "")
            ).removeTags()
                .html,
            obj.getStringOrDefault("published", "").split(" ").getOrNull(0) ?: "",(obj.getStringOrDefault(coverKey, "")),
            "https://player.youku.com/embed/" + obj.getStringOrDefault("id", "")
            , tags = listOf(YoukuUrls.formatDuration(obj.getStringOrDefault("duration", ""))), spiderKeyword = sourceName
          )
         )
    }
}
