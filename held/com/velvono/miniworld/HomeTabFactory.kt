/*
 * Supplies the home tab fragment as a function object, which MainFragment passes to switchTab for
 * position 1.
 */
package com.velvono.miniworld

import com.velvono.miniworld.fragment.tab_home.TabHomeFragment
import me.yokeyword.fragmentation.SupportFragment

internal object HomeTabFactory : () -> SupportFragment {
    override fun invoke(): SupportFragment {
        return TabHomeFragment.factory.newInstance()
    }
}
