/*
 * Asks for confirmation before reporting a review, then opens the report screen with that review.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R
import com.app.youzhuang.models.Review
import com.app.youzhuang.views.fragment.community.ReportCommentFragment

/**
 * 举报review
 */
class ReviewReportRequest(private val fragment: Product1Fragment) : (Int,Review) -> Unit {
    override fun invoke(position: Int,comment: Review) {
        // Position is stored before the dialog shows, so it is set even if the user cancels.
        fragment.mPosition = position
        fragment.deleteDialog.show(
            R.string.text_report_a_comment,
            R.string.text_report
        ) {
            ReportCommentFragment.show(fragment, "review" to comment)
        }
    }
}
