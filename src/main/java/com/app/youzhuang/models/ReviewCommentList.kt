package com.app.youzhuang.models

/** The replies to one review. */
data class ReviewCommentList(
    var comments: List<Review> = emptyList(),
    var total: Int = 0
)
