package com.app.youzhuang.views.fragment.product

internal class ProductReviewDeleteConfirm(private val outer: ProductReviewDeleteRequest , private val position: Int, private val commentId: Int) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Same steps as the reply's delete, but false marks a main review.
        outer.fragment.mPosition = position
        outer.fragment.viewModel.productRemoveReview.value = Pair(commentId,false)
    }
}
