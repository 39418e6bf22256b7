/*
 * Shows the comments of one topic through CommentPresenter, which the RoleFragment base obtains
 * from getPresenter. newInstance stores key, title and url in the arguments, and onActivityCreated
 * copies them into the presenter before loading, so the presenter knows the topic before the first
 * loadData.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.data.info.CommentInfo
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment

/**
 * 评论页
 *
 */
class CommentFragment : RoleFragment<RoleContract, CommentPresenter>(), RoleContract {



    override val isLoadEnabled: Boolean = true
    private val presenter = CommentPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let { argument ->
            presenter.setMTopicTitle(argument.getString(ARG_TOPIC_TITLE))
            presenter.setMTopicKey(argument.getString(ARG_TOPIC_KEY))
            presenter.setMTopicUrl(argument.getString(ARG_TOPIC_URL))
            // Skipped when autoLoad was cleared before this callback; nothing loads either when
            // arguments are null.
            if(autoLoad){
                loadData()
            }
        }
    }

    /**
     * Set at construction, so a caller can clear it between newInstance and onActivityCreated to
     * defer loading.
     */
    var autoLoad: Boolean = true
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPresenter(): CommentPresenter {
        return presenter
    }

    companion object {
        private const val ARG_TOPIC_TITLE = "arg_topic_title"
        private const val ARG_TOPIC_KEY = "arg_topic_key"
        private const val ARG_TOPIC_URL = "arg_topic_url"

        /**
         * Only the topic key is taken from the info; title and url fall back to empty strings.
         */
        fun newInstanceFromInfo(commentInfo: CommentInfo): CommentFragment {
            return newInstance(commentInfo.getTopicKey())
        }

        fun newInstance(key: String, title: String = "", url: String = ""): CommentFragment {
            val args = Bundle()
            args.putString(ARG_TOPIC_KEY, key)
            args.putString(ARG_TOPIC_TITLE, title)
            args.putString(ARG_TOPIC_URL,url)
            val fragment = CommentFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
