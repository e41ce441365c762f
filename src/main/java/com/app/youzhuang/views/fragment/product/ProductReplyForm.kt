/*
 * Fills a reply form for the editor listener, taking the content from the reply input's text and
 * the review id from the fragment.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R
import com.app.youzhuang.models.form.ReviewForm
import com.app.youzhuang.widgets.KeyboardEditText

internal class ProductReplyForm(private val outer: ProductReplyEditorActionListener) : (ReviewForm) -> Unit {
    override fun invoke(form: ReviewForm) {
        form.content = outer.fragment.view!!.findViewById<KeyboardEditText>(R.id.etReplyComment).text.toString()
        // Falls back to 0 when no reply comment id is set, although the listener only submits when
        // it is non-null.
        form.reviewId = outer.fragment.mReplyCommentId ?: 0
    }

}
