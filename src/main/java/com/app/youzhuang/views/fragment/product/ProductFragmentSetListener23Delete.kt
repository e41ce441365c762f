package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.viewmodels.ProductViewModel

internal class ProductFragmentSetListener23Delete(private val outer: ProductFragmentSetListener23 , private val position: Int, private val commentId: Int) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Same steps as the other delete path, but sends false as the pair's second value.
        outer.fragment.mPosition = position
        (outer.fragment.viewModel as ProductViewModel).productRemoveReview.value = Pair(commentId,false)
    }
}
