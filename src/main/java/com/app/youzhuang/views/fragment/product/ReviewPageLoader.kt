/*
 * Requests a page of a product's reviews, sorted by likes.
 */
package com.app.youzhuang.views.fragment.product

class ReviewPageLoader(
    private val fragment: Product1Fragment
) : (Int, Int) -> Unit {
    override fun invoke(pageIndex: Int, totalCount: Int) {
        fragment.viewModel.reviewListForm.submit {
            product_id = fragment.mProductID
            // Pages hold 10: page 1 gives offset 0, page 3 gives 20.
            offset = (pageIndex - 1) * 10
            orderby_like = 1
        }
    }
}
