package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R

class ReviewDeleteRequest(private val fragment: Product1Fragment) : (Int,Int) -> Unit {
    override fun invoke(position: Int,commentId : Int) {
        fragment.deleteDialog.show(R.string.text_delete_a_comment) {
            // Same confirm dialog as a reply's delete, but false in the pair marks a main review.
            fragment.mPosition = position
            fragment.viewModel
                .productRemoveReview
                .value = commentId to false
        }
    }
}
