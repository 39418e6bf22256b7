/*
 * The default search callback: it makes sure the game search key is part of the query, then opens
 * a news fragment for it. With game key "x", the query "y" becomes "x y", while "x y" is passed on
 * unchanged.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.GlobeSetting
import com.velvono.ui.fragment.router.NewsRouter
import com.velvono.ui.fragment.news.MandiNewsFragment

internal object SearchNewsCallback : (String) -> Unit {
    override fun invoke(searchKey: String) {
        // 默认进行新闻搜索
        val defaultKey = GlobeSetting.gameSearchKey
        val searchKey = if (searchKey.contains(defaultKey)) {
            searchKey
        } else {
            val key = "$defaultKey $searchKey"
            key
        }
        NewsRouter.start(MandiNewsFragment.newInstance(searchKey))
    }
}
