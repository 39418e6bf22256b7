/*
 * Provides the home list screen and the page factory behaviour it needs for two role types.
 * onCreate registers a layout, a view-holder creator and a click handler for TOPIC and SELF rows,
 * then adds the shared role sets from RoleFactoryUtil. onActivityCreated then starts loadData, so
 * rows are bound only after the factory is filled. The click handlers open new pages through
 * NewsRouter instead of acting on the list.
 */
package com.velvono.miniworld.fragment.tab_home

import android.content.Context
import android.os.Bundle
import android.view.View
import com.velvono.data.Umeng
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.adapter.holder.TopicViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.miniworld.R
import com.velvono.miniworld.fragment.maps.MapsViewPagerFragment
import com.velvono.miniworld.fragment.minidou.MinidouViewPagerFragment
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.navigation.NewsRouter
import com.velvono.ui.fragment.news.MandiNewsFragment
import com.velvono.util.RoleFactoryUtil

class HomeFragment : RoleFragment<RoleContract, HomePresenter>(), RoleContract {

    /**
     * Only set here, so isLoadingEnabled always reports false.
     */
    private var enabled = false
    private var spanCount = 8
    private var presenter = HomePresenter()

    override fun isLoadingEnabled(): Boolean {
        return enabled
    }

    override fun checkAppUpdate() {
        super.checkAppUpdate()

        // activity!! throws if the fragment is not attached when an update check runs.
        Umeng.checkUpdate(activity!!, false)
    }

    override fun getPresenter(): HomePresenter {
        return presenter
    }

    override fun getSpanCount(): Int {
        return spanCount
    }

    companion object {
        fun newInstance(): HomeFragment {

            val args = Bundle()

            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreate, so every role type registered there is known before data arrives.
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getRoleFactory().registLayout(IRole.TYPE.TOPIC, R.layout.item_topic)
        getRoleFactory().registHolder(IRole.TYPE.TOPIC, TopicHolderCreator)
        getRoleFactory().registClick(IRole.TYPE.TOPIC, TopicClickHandler)

        getRoleFactory().registLayout(IRole.TYPE.SELF, R.layout.item_base_game)
        getRoleFactory().registHolder(IRole.TYPE.SELF, GameItemHolderCreator)
        getRoleFactory().registClick(IRole.TYPE.SELF, GameClickHandler)

        // Runs after the TOPIC and SELF entries above, adding the shared role sets to the same
        // factory.
        RoleFactoryUtil.registCommonRoles(getRoleFactory())
        RoleFactoryUtil.registDefaultRoles(getRoleFactory())
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private object TopicHolderCreator : ((View) -> AbsViewHolder<IRole>) {

        override fun invoke(itemRoot: View): AbsViewHolder<IRole> {
            return TopicViewHolder(itemRoot)
        }
    }

    private object TopicClickHandler : ((IRole, Context, Int) -> Unit) {
        override fun invoke(role: IRole, context: Context, position: Int) {

            // The cast throws ClassCastException if a TOPIC row is not a CommentInfo.
            NewsRouter.start(MandiNewsFragment.newInstance((role as CommentInfo).topicKey))
        }
    }

    private object GameItemHolderCreator : ((View) -> AbsViewHolder<IRole>) {

        override fun invoke(itemRoot: View): AbsViewHolder<IRole> {
            return BaseGameItemHolder(itemRoot)
        }
    }

    private object GameClickHandler : ((IRole, Context, Int) -> Unit) {
        override fun invoke(role: IRole, context: Context, position: Int) {

            NewsRouter.start(when {
                // Matches by substring, so any name containing this text opens the pager with key
                // "mini_dou", and every other name opens the maps pager.
                role.name.contains("妙不可") -> {
                    MinidouViewPagerFragment.newInstance("mini_dou")
                }
                else -> {
                    MapsViewPagerFragment.newInstance()
                }
            })
        }
    }
}
