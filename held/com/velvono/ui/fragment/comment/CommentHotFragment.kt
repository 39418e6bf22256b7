/*
 * Follows the same topic-argument flow as CommentFragment but is backed by CommentHotPresenter,
 * and it loads in onActivityCreated whenever arguments are present, with no flag to defer it.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment

/**
 * 评论页
 *
 */
class CommentHotFragment : RoleFragment<RoleContract, CommentHotPresenter>(), RoleContract {
    override val isLoadEnabled: Boolean = true
    private val presenter = CommentHotPresenter()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let { arg ->
            presenter.setMTopicTitle(arg.getString(ARG_TOPIC_TITLE))
            presenter.setMTopicKey(arg.getString(ARG_TOPIC_KEY))
            presenter.setMTopicUrl(arg.getString(ARG_TOPIC_URL))
            // Runs only inside the arguments block, so a fragment built without newInstance never
            // loads here.
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the instance created at construction, so the base class and onActivityCreated work
     * on one presenter.
     */
    override fun getPresenter(): CommentHotPresenter {
        return presenter
    }

    companion object {
        private const val ARG_TOPIC_TITLE = "arg_topic_title"
        private const val ARG_TOPIC_KEY = "arg_topic_key"
        private const val ARG_TOPIC_URL = "arg_topic_url"
        /**
         * Unlike CommentFragment.newInstance, title has no default and must be passed; url
         * defaults to empty.
         */
        fun newInstance(key: String, title: String, url: String = ""): CommentHotFragment {
            val args = Bundle()
            args.putString(ARG_TOPIC_KEY, key)
            args.putString(ARG_TOPIC_TITLE, title)
            args.putString(ARG_TOPIC_URL, url)
            val fragment = CommentHotFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
