/*
 * Maps a pager position to a freshly created page fragment.
 */
package com.velvono.miniworld.fragment.maps

import me.yokeyword.fragmentation.SupportFragment

internal object PageFactory : (Int)->SupportFragment {

    override fun invoke(position: Int): SupportFragment {
        return createPage(position)
    }

    private fun createPage(index: Int): SupportFragment {
        return when (index) {
            0 -> {
                MapsFragment.newInstance()
            }
            1 -> {
                FunnArchiveFragment.newInstance()
            }
            else -> {
                // Every index other than 0 and 1, negatives included, gets a DianluFragment.
                DianluFragment.newInstance()
            }
        }
    }
}
