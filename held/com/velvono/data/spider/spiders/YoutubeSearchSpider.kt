/*
 * Searches the YouTube Data API v3 for videos one page at a time and turns each result into a
 * MediaInfo. search builds the request URL from the keyword, the sort order and the cached page
 * token, then hands it to featchVideo. featchVideo calls loadMediaInfos to fetch and parse the
 * JSON, converts each item with createMediaInfo and filters the results. loadMediaInfos also
 * stores the next page token in instance fields, so one instance must be asked for pages in order,
 * starting at 0.
 */
package com.velvono.data.spider.spiders

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.util.HeaderUtil
import com.velvono.util.HttpUtil
import com.velvono.util.JsonUtil
import com.velvono.util.SpanUtils
import com.zyyoona7.extensions.h
import java.net.URLEncoder

class YoutubeSearchSpider : ISpider {

    // 缓存到下个页切换的token
    private var mPageToken = ""
    /**
     * Collects each next-page token received, across searches; here it is only appended to and
     * logged.
     */
    private var mTokens = arrayListOf<String>()

    /**
     * Maps one search item to a video MediaInfo; url holds only the bare videoId, not a full link.
     */
    private fun createMediaInfo(item: JSONObject): MediaInfo {
        val info = MediaInfo()
        info.type = IRole.TYPE.VIDEO
        info.parserType = SpiderTools.PARSER.YOUTUBE
        // The videoId sits under the item's "id" object and becomes empty when missing.
        info.url = JsonUtil.obj(item, "id").getString("videoId") ?: ""

        val snippet = JsonUtil.obj(item, "snippet")
        val date = JsonUtil.string(snippet, "publishedAt")
        info.time = date.replace("T", " ")
        // A publishedAt of the form yyyy-MM-ddTHH:mm:ss.sssZ already has its T turned into a
        // space; the "@" prefix gives a start marker for the "@"…"." extraction, and a null result
        // leaves time empty.
        info.time = SpanUtils.getBetween("@" + info.time, "@", ".", false) ?: ""
        info.name = JsonUtil.string(snippet, "title")
        // Without thumbnails both cover fields keep their defaults; "medium" feeds cover and
        // "high" feeds coverBig.
        snippet.getJSONObject("thumbnails")?.let {
            info.cover = JsonUtil.obj(it, "medium").getString("url")
            info.coverBig = JsonUtil.obj(it, "high").getString("url")
        }
        return info
    }

    /**
     * 获取youtbe视频
     */
    fun featchVideo(targetApi: String): ArrayList<IRole> {
        // Keeps only the converted items that pass the title filter, in API order.
        val result = arrayListOf<IRole>()
        val items = loadMediaInfos(targetApi)
        for (item in items) {
            // Non-object entries in the items array are skipped.
            if (item !is JSONObject) {
                continue
            }
            val info = createMediaInfo(item)
            // createMediaInfo always sets VIDEO, so in effect only the ignoreBilibili check on the
            // title decides.
            if (info.type == IRole.TYPE.VIDEO && SpiderTools.ignoreBilibili(info.name).not()) {
                result.add(info)
            }
        }
        return result

    }

    /**
     * 获取排序
     */
    fun getSortParams(sortType: ParamsHelper.SORT_TYPE): String {
        // Maps the app's sort types onto the API's order values.
        return when (sortType) {
            ParamsHelper.SORT_TYPE.DEFAULT -> "relevance"
            ParamsHelper.SORT_TYPE.HOT -> "viewCount"
            ParamsHelper.SORT_TYPE.TIME -> "date"
        }
    }

    fun loadMediaInfos(
        request: String,
        charSet: String = HttpUtil.defaultCharset(),
        pcMode: Boolean = false,
        headers: ArrayList<Pair<String, String>> = arrayListOf(),
        begin: String = "",
        end: String = ""
    ): JSONArray {
        // The flag is passed on to HttpUtil.loadHtml; here it is only called with false.
        fun load(_second: Boolean): JSONArray {
            val html =
                HttpUtil.loadHtml(
                    request,
                    _second,
                    charSet,
                    pcMode,
                    HeaderUtil.header(),
                    headers
                )
            val jsonObject: JSONObject = JsonUtil.parse(html)

            // When the key is absent, this was the last page and the token is cleared.
            if (jsonObject.containsKey("nextPageToken")) {
                h("youtube tokens array pre = $mPageToken")
                // A present but null token becomes empty, which search then treats as having no
                // further pages.
                mPageToken = jsonObject.getString("nextPageToken") ?: ""
                h("get token $mPageToken")
                mTokens.add(mPageToken)
                h("youtube tokens array end = $mPageToken")
            } else {
                mPageToken = ""
            }


            // A missing items array yields an empty one, so callers get no results rather than
            // null.
            return jsonObject.getJSONArray("items") ?: JSONArray()
        }

        val array = load(false)
        h("$request\nload media info by json\nresultCount=${array.size} ")
        return array
    }

    /**
     * Returns at most 8 videos per page (maxResults=8), before filtering.
     */
    override
    fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {


        // Page 0 starts a new search with no token. Later pages reuse the token from the previous
        // call, so pages must be requested in order; past the last page they are empty.
        if (page == 0) {
            mPageToken = ""
        } else if (mPageToken.isBlank()) {
            return arrayListOf()
        }
        val api =
            "https://www.googleapis.com/youtube/v3/search?" +
                    "key=YOUR_API_KEY&" +
                    "part=snippet&" +
                    "type=video&" +
                    "videoDefinition=high&" +
                    "q=${URLEncoder.encode(keyWord)}" +
                    "&order=${getSortParams(sort)}" +
                    "&maxResults=8"

        // For example, page 0 clears the token and sends no pageToken; if that reply carries
        // nextPageToken, the page 1 request appends it.
        val fullApi = if (mPageToken.isNotBlank()) {
            "$api&pageToken=$mPageToken"
        } else {
            api
        }
        h("youtube tokens array search $mTokens")
        return featchVideo(fullApi)


    }


}
