package com.app.youzhuang.models

/** A page of a product's reviews. */
data class ReviewList(
    var reviews: List<Review> = emptyList(),
    var total: Int = 0
)
