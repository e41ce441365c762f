/*
 * Prepares a review form for the owner fragment's product, with orderby_like set to 1 and offset
 * 0.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.models.form.ReviewForm

internal class ReviewFormInitializer(private val owner: ProductDetailObserver)
    : (ReviewForm) -> Unit{
    override fun invoke(form: ReviewForm) {
        form.product_id = owner.fragment.mProductID
        form.orderby_like = 1
        form.offset = 0
    }
}
