/*
 * Shows the list of SELF_1 roles supplied by a MapsPresenter, each row built from item_spider_img.
 * The holder factory, layout and click handler are registered with the role factory when the
 * activity is created, before initList runs. A tapped role becomes a ParserInfo that carries its
 * content as parsedHtml with parser type MINI, and NewsRouter opens it inside a FavAbleFragment.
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
 * 地图列表
 */
class MapsFragment : RoleFragment<RoleContract, MapsPresenter>(), RoleContract {
    companion object {
        fun newInstance(): MapsFragment {
            val fragment = MapsFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Each fragment instance creates its own presenter.
     */
    override val presenter = MapsPresenter()



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getRoleFactory().registHolder(IRole.TYPE.SELF_1, MapsHolderFactory)
        getRoleFactory().registLayout(IRole.TYPE.SELF_1, R.layout.item_spider_img)
        getRoleFactory().registClick(IRole.TYPE.SELF_1, MapsClickHandler)
        initList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    object MapsClickHandler : Function3<IRole, Context, Int, Unit> {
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
     * Creates the RoleViewHolder nested in MapsPresenter, which the other fragments in this
     * package also use for their rows.
     */
    object MapsHolderFactory : Function1<View, AbsViewHolder<IRole>> {
        /**
         * 建立缓存类
         */
        override fun invoke(view: View): AbsViewHolder<IRole> = MapsPresenter.RoleViewHolder(view)
    }
}
