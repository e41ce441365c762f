/*
 * Fills a CommentForm for a reply, like a plain comment but also with the target user and the
 * replied comment.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import com.app.youzhuang.R
import com.app.youzhuang.models.form.CommentForm
import com.app.youzhuang.widgets.KeyboardEditText

internal class ReplyFormFiller(private val fragment: CommunityDetail1Fragment) :
    (CommentForm) -> Unit {
    override fun invoke(form: CommentForm) {
        form.community_idx = fragment.getMId()
        form.content = fragment.requireView().findViewById<KeyboardEditText>(R.id.etComment).text.toString()
        // If no reply target is stored, 0 is sent for the user and the comment ids.
        form.to_idx = fragment.mReplyUserId ?: 0
        form.parent_idx = fragment.mReplyCommentId ?: 0
        // Root and parent are both set to the replied comment, so replies are sent one level deep.
        form.root_idx = fragment.mReplyCommentId ?: 0
        form.readType = fragment.isCountDownFinish()
    }
}
