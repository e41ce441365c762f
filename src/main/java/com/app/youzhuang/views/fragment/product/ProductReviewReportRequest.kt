/*
 * Stores the tapped review's position on the fragment, then shows the dialog with report texts and
 * a confirm action that carries that review.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R
import com.app.youzhuang.models.Review

internal class ProductReviewReportRequest(val fragment: ProductFragment) : (Int, Review) -> Unit {
    override fun invoke(position: Int, comment: Review) {
        fragment.mPosition = position
        fragment.deleteDialog.show(
            R.string.text_report_a_comment,
            R.string.text_report,
            function = ProductReviewReportConfirm(this, comment )
        )
    }

}
