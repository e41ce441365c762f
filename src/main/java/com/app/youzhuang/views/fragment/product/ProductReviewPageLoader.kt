/*
 * Submits a review-list form for each requested page through the product fragment's view model.
 */
package com.app.youzhuang.views.fragment.product

internal class ProductReviewPageLoader(val fragment: ProductFragment) : (Int, Int) -> Unit {
    override fun invoke(page: Int, size: Int) {
        fragment.viewModel.reviewListForm.submit(ProductReviewPageForm(this, page))
    }

}
