/*
 * Shows the replies under one comment and lets the user answer them. newInstance puts the comment
 * in the arguments and the callback in a field. onActivityCreated reads the comment back, fills
 * the presenter's reply list, sets a header from the first reply's name and prefills the input
 * with an @mention. Tapping a comment row switches the mention to that row and opens the input.
 * When the page is selected, the callback runs and the page closes.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.util.SpanUtils

class ReplyFragment : RoleFragment<RoleContract, ReplyPresenter>(), RoleContract {
    override var presenter: ReplyPresenter = ReplyPresenter()

    // Each page keeps the callback it was created with.
    private var callBack: (() -> Unit) = {}

    companion object {


        private val ARG_COMMENT = "arg_comment"

        fun newInstance(comment: CommentInfo, callBack: () -> Unit): ReplyFragment {
            val args = Bundle()
            args.putSerializable(ARG_COMMENT, comment)
            val fragment = ReplyFragment()
            // The callback is kept only in this field, not in the arguments, so a fragment the
            // system rebuilds gets the empty default.
            fragment.callBack = callBack
            fragment.arguments = args
            return fragment
        }
    }


    private var ready = false

    override fun getLayoutId(): Int {
        return R.layout.r
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the argument is missing, so the fragment must be created through
        // newInstance.
        presenter.setComment(arguments?.getSerializable(ARG_COMMENT) as CommentInfo)
        setReplies(presenter.getComment())
        // The name comes from the first entry of the list that setReplies builds, so this call
        // must come after setReplies.
        setHeaderText(SpanUtils.format(Res.str(R.string.C) + "【${presenter.getReplies().firstOrNull()?.name}】"))
        getAdapter().registClick(IRole.TYPE.COMMENT) { role, _, _ ->
            if (role is CommentInfo) {
                insertMention(role)
            }
            getCommentInput().show(getInputContainer())
        }
        presenter.getComment()?.apply {
            getCommentInput().setReplyId(comment_id)
            insertMention(this)
            if (ready) {
                getCommentInput()?.show(getInputContainer())
            }
        }
        initView()
    }

    private var autoScroll = true

    override fun isAutoScroll(): Boolean {
        return autoScroll
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return wrapContentView(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSelected() {
        super.onSelected()
        callBack.invoke()
        close()
    }

    override fun onReload() {
    }


    fun setReplies(comment: CommentInfo) {
        // The comment is read again from the arguments, so the presenter holds the argument
        // comment even when a different comment is passed in.
        presenter.setComment(arguments?.getSerializable(ARG_COMMENT) as CommentInfo)
        // Each reply's cover is taken from the avatar cache by isv_id. An empty string is used
        // when no avatar is cached.
        comment.replays.forEach { it.cover = CommentAPI.mAvatarCache[it.isv_id] ?: "" }
        // The reply target defaults to the first reply's id. onActivityCreated may then replace it
        // with the parent comment's id.
        comment.replays.getOrNull(0)?.let {
            getCommentInput().setReplyId(it.comment_id)
        }
        // The list is rebuilt from scratch, so a second call does not duplicate entries. For
        // example, two replies plus an mCYCommentInfo give three rows. The last row is a copy with
        // its own replies cleared, so it does not nest.
        presenter.getReplies().apply {
            clear()
            addAll(comment.replays)
            comment.mCYCommentInfo?.let {
                add(CommentInfo().init(it).apply {
                    replays.clear()
                })
            }
        }
    }


    fun insertMention(it: CommentInfo) {
        // The same "@name:" text is used as both hint and input text, so the input starts with the
        // mention already typed.
        val mention = "@${it.nameFormated}:"
        getCommentInput().setHint(mention)
        getCommentInput().setInputText(mention)
    }
}
