/*
 * Shows a filterable list of SELF_1 roles supplied by a FunnArchivePresenter. A tapped role opens
 * as a MINI-typed ParserInfo in a FavAbleFragment through NewsRouter. Before initList runs, the
 * fragment registers the SELF_1 holder, layout and click handler. It also sets the starting filter
 * name from the funn_archive string and registers a FILTER click handler. Tapping a FILTER role
 * switches the presenter's filter to that role's name and reloads the list from its start page.
 */
package com.velvono.miniworld.fragment.maps

import android.content.Context
import android.os.Bundle
import android.view.View
import com.velvono.data.Res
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
 * 存档列表，可按分类筛选
 */
class FunnArchiveFragment : RoleFragment<RoleContract, FunnArchivePresenter>(), RoleContract {
    override val presenter = FunnArchivePresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getRoleFactory().registHolder(IRole.TYPE.SELF_1, FunnArchiveHolderFactory)
        getRoleFactory().registLayout(IRole.TYPE.SELF_1, R.layout.item_spider_img)
        getRoleFactory().registClick(IRole.TYPE.SELF_1, FunnArchiveClickHandler)
        // The default filter is set before initList, so a filter name is already in place when the
        // list is first set up.
        presenter.setFilterName(Res.str(R.string.funn_archive))
        getRoleFactory().registClick(IRole.TYPE.FILTER, { role: IRole, _: Context, _: Int ->
            presenter.setFilterName(role.name)
            refreshList()
            // Loading restarts at the presenter's start page, after the new filter name is set and
            // refreshList has run, in that order.
            presenter.loadPage(presenter.getStartPage())
        })
        initList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    object FunnArchiveClickHandler : Function3<IRole, Context, Int, Unit> {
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
     * Builds the same MapsPresenter.RoleViewHolder used by the other lists in this package.
     */
    object FunnArchiveHolderFactory : Function1<View, AbsViewHolder<IRole>> {
        /**
         * 建立缓存类
         */
        override fun invoke(view: View): AbsViewHolder<IRole> = MapsPresenter.RoleViewHolder(view)
    }

    companion object {
        fun newInstance(): FunnArchiveFragment {
            val fragment = FunnArchiveFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
