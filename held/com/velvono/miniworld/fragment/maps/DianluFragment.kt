/*
 * Shows a list of SELF_1 roles supplied by a DianluPresenter and opens a tapped one in a
 * FavAbleFragment. When the activity is created, it registers three things with the role factory
 * for SELF_1: a holder factory, the item_spider_img layout and a click handler. Only then does it
 * call initList. A tap builds a ParserInfo from the role, sets parsedHtml to the role's content
 * and parserType to MINI, and hands it to NewsRouter.
 */
package com.velvono.miniworld.fragment.maps

import android.content.Context
import android.os.Bundle
import android.view.View
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools
import com.velvono.miniworld.R
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.router.NewsRouter

/**
 * 电路列表
 */
class DianluFragment : RoleFragment<RoleContract, DianluPresenter>(), RoleContract {
    companion object {
        /**
         * Gives the fragment an empty argument Bundle, so arguments is non-null from the moment it
         * is created.
         */
        fun newInstance(): DianluFragment {
            val fragment = DianluFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override val presenter = DianluPresenter()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getRoleFactory().registHolder(IRole.TYPE.SELF_1, DianluHolderFactory)
        getRoleFactory().registLayout(IRole.TYPE.SELF_1, R.layout.item_spider_img)
        getRoleFactory().registClick(IRole.TYPE.SELF_1, DianluClickHandler)
        initList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    object DianluClickHandler : Function3<IRole, Context, Int, Unit> {
        /**
         * 点击事件的处理
         */
        override fun invoke(role: IRole, context: Context, position: Int) {
            NewsRouter.startFragment(
                FavAbleFragment.newInstance(ParserInfo().init(role).apply {
                    parsedHtml = role.content
                    parserType = SpiderTools.PARSER.MINI
                })
            )
        }
    }

    /**
     * Reuses the row holder nested in MapsPresenter, the same one the maps and archive lists use.
     */
    object DianluHolderFactory : Function1<View, AbsViewHolder<IRole>> {
        /**
         * 建立缓存类
         */
        override fun invoke(view: View): AbsViewHolder<IRole> = MapsPresenter.RoleViewHolder(view)
    }

}
