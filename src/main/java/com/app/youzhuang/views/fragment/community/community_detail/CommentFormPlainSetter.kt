/*
 * Fills a CommentForm from the fragment's mId, the current etComment text and isCountDownFinish.
 * It sets no reply fields, so those keep whatever the form already held.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import com.app.youzhuang.R
import com.app.youzhuang.models.form.CommentForm
import com.app.youzhuang.widgets.KeyboardEditText

internal class CommentFormPlainSetter(private val fragment: CommunityDetailFragment) : (CommentForm) -> Unit {
    override fun invoke(form: CommentForm) {
        form.community_idx = fragment.mId
        form.content = fragment.requireView().findViewById<KeyboardEditText>(R.id.etComment).text.toString()
        form.readType = fragment.isCountDownFinish
    }
}
