package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R
import com.app.youzhuang.viewmodels.ProductViewModel

class ReviewRestoreRequest(private val fragment: Product1Fragment) : (Int,Int) -> Unit {
    override fun invoke(position: Int,commentId : Int) {
        fragment.deleteDialog.show(R.string.text_delete_a_comment) {
            // Same confirm dialog as delete, but sends false in the pair instead of true.
            fragment.mPosition = position
            (fragment.viewModel as ProductViewModel)
                .productRemoveReview
                .value = commentId to false
        }
    }
}
