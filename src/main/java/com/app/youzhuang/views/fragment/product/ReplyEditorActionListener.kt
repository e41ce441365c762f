/*
 * Handles the send key on the reply field: with a reply target set, it submits the field's text
 * through the view model's sub-comment form, then fires the done action on that field.
 */
package com.app.youzhuang.views.fragment.product

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.widgets.KeyboardEditText

class ReplyEditorActionListener(private val fragment: Product1Fragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(tv: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // Both ids are needed; without them send is still consumed but nothing is submitted.
            if (fragment.mReplyCommentId != null && fragment.mReplyUserId != null) {

                fragment.viewModel.commentSubForm.review_memo_id = 0
                fragment.viewModel.commentSubForm.submit {
                    val etReplyComment = fragment.view!!
                        .findViewById<KeyboardEditText>(R.id.etReplyComment)
                    content = etReplyComment.text.toString()
                    reviewId = fragment.mReplyCommentId ?: 0
                }

                val etReplyComment = fragment.view!!
                    .findViewById<KeyboardEditText>(R.id.etReplyComment)
                etReplyComment.onEditorAction(EditorInfo.IME_ACTION_DONE)
            }
            return true
        }
        // Other actions return false so default handling runs.
        return false
    }
}
