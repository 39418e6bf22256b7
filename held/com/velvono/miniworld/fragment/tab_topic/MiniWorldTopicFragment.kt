/*
 * Shows the topic chat list as a RoleFragment driven by a TopicTabManager presenter. The init
 * block sets the presenter's refresh callback to loadData(0) and gives it the role factory at
 * construction. onActivityCreated then sets the topic key and title, starts the loader, and
 * registers the layout, holder and click handler for the TOPIC type. After those registrations it
 * builds the adapter. A click opens either a pager or a comment page.
 */
package com.velvono.miniworld.fragment.tab_topic

import android.os.Bundle
import android.view.View
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.info.TopicInfo
import com.velvono.data.info.adapter.holder.TopicViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.miniworld.R
import com.velvono.miniworld.fragment.minidou.MinidouViewPagerFragment
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.fragment.helper.NewsRouter
import com.velvono.ui.fragment.tab_topic.TopicTabManager

class MiniWorldTopicFragment : RoleFragment<RoleContract, TopicTabManager>(), RoleContract {

    private val presenter: TopicTabManager = TopicTabManager()

    /**
     * Returns the single instance built with the fragment, so the setup done in init applies to
     * what callers get.
     */
    override fun getPresenter(): TopicTabManager {
        return presenter
    }

    companion object {

        fun newInstance(): MiniWorldTopicFragment {
            val fragment = MiniWorldTopicFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }


    /**
     * Runs after the presenter property above is initialised, because Kotlin runs initialisers and
     * init blocks in declaration order. Each refresh reloads from 0.
     */
    init {
        presenter.config().apply {
            setRefreshCallback {
                loadData(0)
            }
            setFactory(getRoleFactory())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.mTopicKey = RequestCode.TOPIC_CHAT
        presenter.mTopicTitle = Res.str(R.string.str_topic_chat)
        presenter.loader.load()

        getRoleFactory().registLayout(IRole.TYPE.TOPIC, R.layout.item_role_topic)
        getRoleFactory().registHolder(IRole.TYPE.TOPIC) { TopicViewHolder(it) as AbsViewHolder<IRole> }
        // Topics with a publish key open their own pager, the rest open the comment page
        getRoleFactory().registClick(IRole.TYPE.TOPIC, { role, context, position ->
            if (role is TopicInfo && role.mPublishKey.isNotEmpty()) {
                NewsRouter.router.start(MinidouViewPagerFragment.newInstance(role.mPublishKey))
            } else {
                // Reached for a TopicInfo with an empty publish key. For a role that is not a
                // TopicInfo, this cast throws.
                NewsRouter.router.start(CommentFragment.newInstance(role as TopicInfo))
            }
        })
        // Runs last, after the TOPIC layout, holder and click handler are registered.
        initAdapter()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    private var cachedViews: HashMap<Int, View?>? = null

    override fun clearCachedViews() {
        cachedViews?.clear()
    }

}
