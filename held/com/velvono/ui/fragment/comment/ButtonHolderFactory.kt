/*
 * Builds a ButtonHolder around an inflated view, so the role factory can turn button layouts into
 * list rows.
 */
package com.velvono.ui.fragment.comment

import android.view.View
import com.velvono.data.info.adapter.holder.ButtonHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

internal object ButtonHolderFactory : (View) -> AbsViewHolder<IRole> {
    override fun invoke(it: View): AbsViewHolder<IRole> {
        return ButtonHolder(it)
    }
}
