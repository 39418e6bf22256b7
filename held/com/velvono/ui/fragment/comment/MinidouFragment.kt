/*
 * Shows comments tied to a publish key through MinidouPresenter and opens PublishFragment from the
 * action button. onActivityCreated registers the comment layout and holder with the role factory
 * before the first loadData, so rows of type COMMENT can be built. The handler given to
 * PublishFragment reloads the list on any message it receives, whatever its contents.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.miniworld.data.holder.CommentHolder
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.navigation.NewsRouter
import com.velvono.ui.fragment.publish.PublishFragment
import com.velvono.ui.fragment.publish.PublishViewPagerFragment

class MinidouFragment : RoleFragment<RoleContract, MinidouPresenter>(), RoleContract {
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            loadData() // 刷新
        }
    }
    private val presenter = MinidouPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getRoleFactory().registLayout(IRole.TYPE.COMMENT, 2131492943)
        getRoleFactory().registHolder(IRole.TYPE.COMMENT, { CommentHolder(it) as AbsViewHolder<IRole> })
        // Falls back to an empty key when arguments or the entry are absent; the same key goes to
        // the presenter and to PublishFragment.
        val pblishKey = arguments?.getString(PublishViewPagerFragment.getArgKey()) ?: ""

        setActionClick {
            NewsRouter.startChild(PublishFragment.newInstance(pblishKey,handler))
        }



        presenter.setPublishKey(pblishKey)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPresenter(): MinidouPresenter {
        return presenter
    }

    companion object {

        fun newInstance(pblishKey: String): MinidouFragment {

            val fragment = MinidouFragment()
            val args = Bundle()
            args.putString(PublishViewPagerFragment.getArgKey(), pblishKey)
            fragment.arguments = args
            return fragment
        }
    }
}
