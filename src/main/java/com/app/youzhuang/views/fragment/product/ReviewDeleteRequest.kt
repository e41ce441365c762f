package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R
import com.app.youzhuang.viewmodels.ProductViewModel

class ReviewDeleteRequest(private val fragment: Product1Fragment) : (Int,Int) -> Unit {
    override fun invoke(position: Int,commentId : Int) {
        fragment.deleteDialog.show(R.string.text_delete_a_comment) {
            // The position is stored only after the user confirms; true in the pair marks removal.
            fragment.mPosition = position
            (fragment.viewModel as ProductViewModel)
                .productRemoveReview
                .value = commentId to true
        }
    }
}
