/*
 * Gives the role factory a SearchFragment.CommentHolder for each inflated view, cast to the
 * general IRole holder type.
 */
package com.velvono.ui.fragment.comment

import android.view.View
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

internal object CommentHolderFactory : (View) -> AbsViewHolder<IRole> {
    override fun invoke(it: View): AbsViewHolder<IRole> {
        return SearchFragment.CommentHolder(it) as AbsViewHolder<IRole>
    }
}
