/*
 * Handles the keyboard send action on the reply input. When a reply target is set, it resets the
 * sub-comment form's memo id and submits the form, which ProductReplyForm fills. It then sends the
 * done action to the input.
 */
package com.app.youzhuang.views.fragment.product

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.widgets.KeyboardEditText

internal class ProductReplyEditorActionListener(val fragment: ProductFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_SEND -> {
                // Both reply target ids must be set. If either is null, the send key is still
                // consumed by returning true, but nothing is submitted.
                if (fragment.mReplyCommentId != null && fragment.mReplyUserId != null) {
                    fragment.viewModel.commentSubForm.review_memo_id = 0
                    fragment.viewModel.commentSubForm.submit(ProductReplyForm(this))
                    // Sends IME_ACTION_DONE to the reply input once the form has been submitted.
                    fragment.view!!.findViewById<KeyboardEditText>(R.id.etReplyComment).onEditorAction(EditorInfo.IME_ACTION_DONE)
                }
                true
            }
            else -> false
        }
    }

}
