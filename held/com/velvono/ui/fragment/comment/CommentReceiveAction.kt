/*
 * Opens the comment page for a tapped comment by routing a CommentFragment built from its topic
 * key; the Context and Int arguments go unused.
 */
package com.velvono.ui.fragment.comment

import android.content.Context
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.navigation.NewsRouter

internal object CommentReceiveAction : (IRole, Context, Int) -> Unit {
    override fun invoke(role: IRole, context: Context, i: Int) {
        // Throws ClassCastException for any role that is not a CommentInfo.
        val commentInfo = role as CommentInfo
        NewsRouter.start(CommentFragment.newInstanceFromInfo(commentInfo))
    }

}
