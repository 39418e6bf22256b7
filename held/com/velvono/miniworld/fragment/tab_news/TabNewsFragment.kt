/*
 * Hosts the news section as a pager. newInstance stores a one-entry title list under ARG_TITLES,
 * onCreate installs a factory that turns a page index into a fragment, and back presses go to a
 * PageHelper. Views found by id are cached in a map that is emptied when the fragment's view is
 * destroyed.
 */
package com.velvono.miniworld.fragment.tab_news

import android.os.Bundle
import android.view.View
import com.velvono.miniworld.R
import com.velvono.miniworld.data.article.ArticleTypes
import com.velvono.miniworld.fragment.tab_home.NewsHomeFragment
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.MiniNewsFragment
import com.velvono.ui.fragment.helper.PageHelper
import com.velvono.ui.fragment.news.MandiNewsSingleFragment

open class TabNewsFragment : ViewPagerFragment() {

    private val pageHelper: PageHelper = PageHelper()

    /**
     * Always returns true, so every back press counts as handled here, and PageHelper decides what
     * _mActivity does with it.
     */
    override fun handleBack(): Boolean {
        pageHelper.onBackPressed(_mActivity)
        return true
    }

    companion object {
        fun newInstance(): TabNewsFragment {
            val tab = TabNewsFragment()
            val bundler = Bundle()
            bundler.putStringArrayList(ARG_TITLES, arrayListOf("资讯" ))
            tab.arguments = bundler
            return tab
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Index 0 gives the news home with its own layout, and index 1 gives a video article list
        // with loading turned off. Any other index gives a single-news page built from the title
        // stored at that same index.
        setPageFactory {
            when (it) {
                0 -> {
                    NewsHomeFragment.newInstance().apply {
                        setInViewPager(true)
                        setLayoutId(R.layout.fragment_news_home)
                    }
                }
                1 -> {
                    MiniNewsFragment.newInstance(ArticleTypes.ArticleType.VIDEO).apply {
                        setInViewPager(true)
                        setLoadEnabled(false)
                    }
                }
                else -> {
                    // The !! throws if the arguments or the title list are missing.
                    MandiNewsSingleFragment.newInstance(arguments?.getStringArrayList(ARG_TITLES)!![it])
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    // Views looked up by id, kept until the fragment's view is destroyed
    private var cachedViews: HashMap<Int, View?>? = null

    override fun clearCachedViews() {
        cachedViews?.clear()
    }

    /**
     * The map is created on first use. A cache hit returns at once. On a miss the id is looked up
     * in the current view, and a null view or unknown id returns null without caching, so a later
     * call tries again.
     */
    override fun findCachedView(viewId: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var v = cachedViews?.get(viewId)
        if (v == null) {
            v = view?.findViewById(viewId) ?: return null
            cachedViews?.put(viewId, v)
        }
        return v
    }
}
