/*
 * Shows the three map pages in a view pager. newInstance stores the tab titles in the arguments,
 * onCreate installs PageFactory to build the page for each position, and onCreateView wraps the
 * inherited view.
 */
package com.velvono.miniworld.fragment.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.view.CoordinatorTabLayout

/**
 * 地图相关的分页：种子、有趣存档、电路
 */

open class MapsViewPagerFragment : ViewPagerFragment() {

    override val tabInitializer: (CoordinatorTabLayout) -> Unit = defaultTabInitializer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageCreator(PageFactory)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return wrapContentView(super.onCreateView(inflater,
                container, savedInstanceState))
    }

    companion object {
        fun newInstance(): MapsViewPagerFragment {
            val fragment = MapsViewPagerFragment()
            val args = Bundle()
            // ViewPagerFragment reads these titles back under keyTabTitles; indexes 0, 1 and 2
            // line up with PageFactory's three branches.
            args.putStringArrayList(ViewPagerFragment.keyTabTitles(),
                    arrayListOf("种子", "有趣存档", "电路"))
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
