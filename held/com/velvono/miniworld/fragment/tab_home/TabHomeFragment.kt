/*
 * Provides the root home pager with two tabs: index 0 holds HomeFragment and every other index
 * holds a new FavFragment. The visibility callbacks and clearAllAD switch PlayLoopViewHolder's
 * shared loop controller on when the pager becomes visible and off when it is hidden or ads are
 * cleared. Back presses are always consumed here and passed to a BackPressHandler.
 */
package com.velvono.miniworld.fragment.tab_home

import android.os.Bundle
import com.velvono.data.Res
import com.velvono.data.info.adapter.holder.PlayLoopViewHolder
import com.velvono.miniworld.R
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.navigation.BackPressHandler
import com.velvono.ui.fragment.comment.FavFragment
import com.zyyoona7.extensions.h
import me.yokeyword.fragmentation.SupportFragment

class TabHomeFragment : ViewPagerFragment() {

    private var pageCreator: (Int) -> SupportFragment = FragmentPageCreator

    override fun getPageCreator(): (Int) -> SupportFragment {
        return pageCreator
    }

    companion object {
        fun newInstance(): TabHomeFragment {

            val args = Bundle()
            // Label order follows the page creator below: the discover label for index 0 and the
            // fav label for index 1.
            args.putStringArrayList(TAB_KEY, arrayListOf(
                    Res.str(R.string.tab_name_discover),
                    Res.str(R.string.tab_name_fav)
            ))
            val fragment = TabHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var backHandler = BackPressHandler()
    override fun onBackPressedSupport(): Boolean {
        backHandler.handle(_mActivity)
        // Returning true means the back press never falls through to the default fragment stack
        // handling.
        return true
    }

    override fun clearAllAD() {
        super.clearAllAD()
        // Passing false pauses the shared loop playback.
        PlayLoopViewHolder.mControler.invoke(false)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        h.d("home onSupportVisible")
        // Passing true resumes the loop only while this pager is visible.
        PlayLoopViewHolder.mControler.invoke(true)

    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        h.d("home onSupportInvisible")
        PlayLoopViewHolder.mControler.invoke(false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        h.d("home onHiddenChanged hidden = $hidden")
    }

    private object FragmentPageCreator : ((Int) -> SupportFragment) {
        override fun invoke(index: Int): SupportFragment {
            return when (index) {
                0 -> HomeFragment.newInstance()
                else -> FavFragment()
            }
        }
    }

}
