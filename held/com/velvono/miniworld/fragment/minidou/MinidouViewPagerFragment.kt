/*
 * Supplies a two-tab pager page factory driven by one publish key stored in the fragment
 * arguments. newInstance writes the tab labels and the key, and the inner PageCreator reads the
 * key back each time a page is built. Index 1 gets a hot-comment page built from the topic fields
 * of a PublishItemInfo, and every other index gets a MinidouFragment.
 */
package com.velvono.miniworld.fragment.minidou

import android.os.Bundle
import com.velvono.data.info.PublishItemInfo
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentHotFragment
import com.velvono.ui.fragment.comment.MinidouFragment
import com.velvono.ui.fragment.publish.PublishViewPagerFragment
import me.yokeyword.fragmentation.SupportFragment

class MinidouViewPagerFragment : PublishViewPagerFragment() {

    /**
     * An inner class, so each page it builds reads this fragment's current arguments.
     */
    private var pageCreator: (Int) -> SupportFragment = PageCreator()

    companion object {
        fun newInstance(pblishKey: String): MinidouViewPagerFragment {
            val params = Bundle()
            params.putStringArrayList(ViewPagerFragment.TAB_KEY, arrayListOf("联机", "热门"))
            params.putString(PublishViewPagerFragment.key, pblishKey)
            val f = MinidouViewPagerFragment()
            f.arguments = params
            return f
        }
    }

    private inner class PageCreator : (Int) -> SupportFragment {
        override fun invoke(index: Int): SupportFragment = createPage(index)

        private fun createPage(index: Int): SupportFragment {

            return when (index) {
                // A missing key becomes an empty string before PublishItemInfo parses it.
                1 -> {
                    val publish = PublishItemInfo.newInstance(
                            arguments?.getString(PublishViewPagerFragment.key) ?: ""
                    )
                    CommentHotFragment.newInstance(publish.topicKey, publish.topicTitle)
                }
                else -> {
                    MinidouFragment.newInstance(arguments?.getString(PublishViewPagerFragment.key) ?: "")
                }
            }
        }

    }

    override fun getPageCreator(): (Int) -> SupportFragment = pageCreator

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
