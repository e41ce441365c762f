/*
 * Fills a CommentForm for a top-level comment from the detail fragment: the post id, the text
 * typed in the comment box, and whether the reading countdown has finished.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import com.app.youzhuang.R
import com.app.youzhuang.models.form.CommentForm
import com.app.youzhuang.widgets.KeyboardEditText

internal class CommentFormFiller(private val fragment: CommunityDetail1Fragment) :
    (CommentForm) -> Unit {
    override fun invoke(form: CommentForm) {
        form.community_idx = fragment.getMId()
        form.content = fragment.requireView().findViewById<KeyboardEditText>(R.id.etComment).text.toString()
        form.readType = fragment.isCountDownFinish()
    }
}
