/*
 * Hosts the app's bottom-navigation tabs and maps tab positions to fragments. initViews fills the
 * bar with a news item, a topic item and, only when chat is enabled, a third item, then attaches
 * the base class's tab listener. showTab pairs each position with the fragment looked up by class
 * and a factory that builds it.
 */
package com.velvono.miniworld

import android.os.Bundle
import android.view.View
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.miniworld.fragment.tab_home.TabHomeFragment
import com.velvono.miniworld.fragment.tab_news.TabNewsFragment
import com.velvono.miniworld.fragment.tab_topic.TabMiniworldTopicFragment
import com.velvono.ui.fragment.BaseMainFragment
import com.velvono.util.PermissionUtil
import com.zyyoona7.extensions.h
import me.yokeyword.fragmentation.SupportFragment

// 这里选择继承BaseMainFragment
class MainFragment : BaseMainFragment() {

    companion object {
        /**
         * Stores 1 under the base class's index key in the new fragment's arguments.
         */
        fun newInstance(): MainFragment {
            val args = Bundle()
            val fragment = MainFragment()
            args.putInt(BaseMainFragment.getIndexKey(), 1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews(view: View): View {
        bottomNavigationBar = view.findViewById(R.id.bottom_navigation_bar)
        bottomNavigationBar?.apply {
            addItem(BottomNavigationItem(Res.drawable(R.drawable.ic_01), R.string.news))
            addItem(BottomNavigationItem(Res.drawable(R.drawable.ic_03), R.string.topic_miniworld))
            // Without chat, the bar has only two items, so it never offers position 2.
            if (GlobeSetting.chatEnable()) {
                addItem(BottomNavigationItem(Res.drawable(R.drawable.ic_05), R.string.topic_company))
            }

            setTabSelectedListener(getTabListener())
        }
        return view
    }

    override fun showTab(position: Int) {
        when (position) {
            0 -> switchTab(getTabFragment(TabNewsFragment::class.java), NewsTabFactory)
            1 -> switchTab(
                getTabFragment(TabHomeFragment::class.java),
                HomeTabFactory
            )
            2 -> switchTab(
                getTabFragment(TabMiniworldTopicFragment::class.java), {
                    // The permission check runs each time this factory is invoked, and its
                    // callback only logs the result.
                    PermissionUtil.checkPermission {
                        h("RebootActivity.reboot $activity grant$it")
                    }
                    TabMiniworldTopicFragment.factory.newInstance()
                })
            else -> return
        }

    }

    /**
     * Delegates to the base implementation unchanged.
     */
    override fun createFragment(position: Int): SupportFragment {
        return super.createFragment(position)
    }

}
