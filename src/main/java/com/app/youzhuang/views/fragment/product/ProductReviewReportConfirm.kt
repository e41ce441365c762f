/*
 * On confirm, opens the report screen from the request's fragment, handing it the review under the
 * "review" key.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.models.Review
import com.app.youzhuang.views.fragment.community.ReportCommentFragment

internal class ProductReviewReportConfirm(private val outer: ProductReviewReportRequest ,private val comment: Review) : (Int) -> Unit {
    override fun invoke(it: Int) {
        ReportCommentFragment.show(outer.fragment, "review" to comment)
    }

}
