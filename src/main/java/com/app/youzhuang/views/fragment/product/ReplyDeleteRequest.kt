package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R

class ReplyDeleteRequest(private val fragment: Product1Fragment) : (Int,Int) -> Unit {
    override fun invoke(position: Int,commentId : Int) {
        fragment.deleteDialog.show(R.string.text_delete_a_comment) {
            // The position is stored only after the user confirms; true in the pair marks a reply.
            fragment.mPosition = position
            fragment.viewModel
                .productRemoveReview
                .value = commentId to true
        }
    }
}
