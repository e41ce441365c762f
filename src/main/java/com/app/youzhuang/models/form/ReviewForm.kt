package com.app.youzhuang.models.form

import android.support.core.helpers.Submitter

import java.io.Serializable

/**
 * A product review being written, a reply to one (reviewId, review_memo_id), or the page of
 * reviews asked for (offset, limit, orderby_like: 1 sorts by likes).
 */
class ReviewForm(
    var product_id: Int = 0,
    var grade: Float = 0f,
    var content: String = "",
    var keyword_id: String = "",
    var type: Int = 0,
    var files: List<String> = emptyList(),
    var limit: Int = 10,
    var offset: Int = 0,
    var orderby_like: Int = 0,
    var reviewId: Int = 0,
    var review_memo_id: Int = 0
) : Submitter<ReviewForm>(), Serializable
