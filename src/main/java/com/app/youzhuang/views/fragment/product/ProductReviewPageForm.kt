/*
 * Fills a review list request for the fragment's product at a given page, sorted by likes.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.models.form.ReviewForm

internal class ProductReviewPageForm(private val outer: ProductReviewPageLoader , private val page: Int) : (ReviewForm) -> Unit {
    override fun invoke(form: ReviewForm) {
        form.product_id = outer.fragment.mProductID
        // Pages start at 1 with 10 reviews each, so page 3 gives offset 20.
        form.offset = (page - 1) * 10
        form.orderby_like = 1
    }

}
