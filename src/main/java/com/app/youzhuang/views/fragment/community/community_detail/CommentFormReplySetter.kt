/*
 * Fills a CommentForm like the plain setter, but also copies the reply targets held on the
 * fragment.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import com.app.youzhuang.R
import com.app.youzhuang.models.form.CommentForm
import com.app.youzhuang.widgets.KeyboardEditText

internal class CommentFormReplySetter(private val fragment: CommunityDetailFragment) : (CommentForm) -> Unit {
    override fun invoke(form: CommentForm) {
        form.community_idx = fragment.mId
        form.content = fragment.requireView().findViewById<KeyboardEditText>(R.id.etComment).text.toString()
        form.to_idx = fragment.mReplyUserId ?: 0
        // A null reply id becomes 0, and parent_idx and root_idx get the same comment id.
        form.parent_idx = fragment.mReplyCommentId ?: 0
        form.root_idx = fragment.mReplyCommentId ?: 0
        form.readType = fragment.isCountDownFinish
    }
}
