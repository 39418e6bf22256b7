/*
 * Does the same as CommentReceiveAction: casts the role to CommentInfo and routes to a
 * CommentFragment for its topic key, ignoring the other arguments.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.info.CommentInfo
import com.velvono.ui.fragment.navigation.NewsRouter

internal object CommentSendAction : (com.velvono.data.info.base.IRole, android.content.Context, kotlin.Int) -> kotlin.Unit {
    override fun invoke(role: com.velvono.data.info.base.IRole, context: android.content.Context, i: kotlin.Int) {
        val commentInfo = role as CommentInfo
        NewsRouter.start(CommentFragment.newInstanceFromInfo(commentInfo))
    }

}
