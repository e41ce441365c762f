package com.app.youzhuang.views.fragment.product

internal class ProductReplyDeleteConfirm(private val outer: ProductReplyDeleteRequest , private val position: Int, private val commentId: Int) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Sets the position before the request; true marks the review as a reply.
        outer.fragment.mPosition = position
        outer.fragment.viewModel.productRemoveReview.value = Pair(commentId,true)
    }

}
