/*
 * Supplies a new news tab fragment as a function object, used by MainFragment for position 0.
 */
package com.velvono.miniworld

import com.velvono.miniworld.fragment.tab_news.TabNewsFragment
import me.yokeyword.fragmentation.SupportFragment

internal object NewsTabFactory : () -> SupportFragment {
    override fun invoke(): SupportFragment {
        return TabNewsFragment.newInstance()
    }
}
