/*
 * Lists a user's Youku videos by paging an author endpoint, and hands playback to Youku.playVideo;
 * HD is reported as unsupported.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.info.base.IRole
import com.velvono.data.spider.IVideoSpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.util.JsWebviewHelper
import com.velvono.util.LogConfig
import com.zyyoona7.extensions.h

class YoukuAuthor : IVideoSpider {
    override fun supportHD(): Boolean {
        return false
    }

    override fun playVideo(jsWebviewHelper: JsWebviewHelper, loaded: () -> Unit,
                           params: String, quality: Int) {
        Youku.playVideo(jsWebviewHelper, loaded, params)
    }

    override fun search(page: Int, userid: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // The page is zero-based here: page 0 requests page=1 with 10 items, and the sort query
        // from getSortParams is appended last.
        val url = API_USER_VIDEO.replace("[user_id]", userid) + "&count=10&page=${page + 1}" +
                getSortParams(sort)
        h.g("youku:${url} ", LogConfig.tag())
        return featchVideo(url)

    }
}
