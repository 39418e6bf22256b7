/*
 * Builds a pager whose pages are news-list fragments, one for each entry in a list of (source key,
 * argument) pairs that every instance shares. The page creator registered in onCreate turns a page
 * index into params for that pair.
 */
package com.velvono.ui.diamon

import android.os.Bundle
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderFactory
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.news.MandiNewsSingleFragment

class VideoTestViewPageFramgnet : ViewPagerFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The creator gets the page index i and reads the ith pair, so i must be a valid index
        // into getSources() or the lookup throws.
        setFragmentCreator { i ->
            MandiNewsSingleFragment.newInstance(
                ParamsHelper.createParams(
                    getSources()[i].first,
                    getSources()[i].second
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The list lives in the companion object, so every instance shares it. Each pair holds a
         * SpiderFactory key and its argument, which may be a page address, an author id or a
         * search term.
         */
        private val spiderSources = ArrayList<Pair<String, String>>().apply {
            add(Pair(SpiderFactory.DOC4399, "http://news.4399.com/survive/xinde/87119"))
            add(Pair(SpiderFactory.AUTHOR_TOUTIAO, "50090345016"))
            add(Pair(SpiderFactory.SEARCH_TOUTIAO, "第五人格"))
            add(Pair(SpiderFactory.SEARCH_TOUTIAO, "美女"))
            add(Pair(SpiderFactory.SEARCH_BILIBILI, "第五人格"))
            add(Pair(SpiderFactory.SEARCH_YOUKU, "第五人格"))
            add(Pair(SpiderFactory.AUTHOR_YOUKU, "UMzI1MzU2MDQ1Mg=="))
            add(Pair(SpiderFactory.SEARCH_FENG, "美女"))

        }

        /**
         * Returns the list itself, not a copy, so a caller that changes it changes the pages of
         * every instance.
         */
        fun getSources(): ArrayList<Pair<String, String>> {
            return spiderSources
        }
    }

}
