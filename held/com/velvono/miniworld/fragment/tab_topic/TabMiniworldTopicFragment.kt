/*
 * Wraps the topic chat list in a pager tab. newInstance stores one title, read from a string
 * resource, under ARG_TITLES. The page factory ignores the index and builds a new
 * MiniWorldTopicFragment on each call. Back presses go to a PageHelper, and views looked up by id
 * are cached until the view is destroyed.
 */
package com.velvono.miniworld.fragment.tab_topic

import android.os.Bundle
import android.view.View
import com.velvono.data.Res
import com.velvono.miniworld.R
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.helper.PageHelper
import me.yokeyword.fragmentation.SupportFragment

class TabMiniworldTopicFragment : ViewPagerFragment() {
    override fun handleBack(): Boolean {
        pageHelper.onBackPressed(_mActivity)
        return true
    }

    private var pageFactory: (Int) -> SupportFragment = { MiniWorldTopicFragment.newInstance() }

    override fun getPageFactory(): (Int) -> SupportFragment {
        return pageFactory
    }

    /**
     * Initialised when the fragment is constructed, so it exists before handleBack can use it.
     */
    private val pageHelper: PageHelper = PageHelper()

    companion object {
        fun newInstance(): TabMiniworldTopicFragment {
            val tab = TabMiniworldTopicFragment()
            val bundler = Bundle()
            bundler.putStringArrayList(ARG_TITLES, arrayListOf(Res.str(R.string.str_topic_chat) ))
            tab.arguments = bundler
            return tab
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
     * On a miss the id is looked up in the current view. A null view or unknown id returns null
     * without caching, so the next call looks again.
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
