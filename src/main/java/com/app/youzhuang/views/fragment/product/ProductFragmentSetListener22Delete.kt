package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.viewmodels.ProductViewModel

internal class ProductFragmentSetListener22Delete(private val outer: ProductFragmentSetListener22 , private val position: Int, private val commentId: Int) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Sets the position before the request; the true flag separates this path from the other
        // delete.
        outer.fragment.mPosition = position
        (outer.fragment.viewModel as ProductViewModel).productRemoveReview.value = Pair(commentId,true)
    }

}
