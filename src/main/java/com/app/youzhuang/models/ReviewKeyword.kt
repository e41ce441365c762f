package com.app.youzhuang.models

/** The keywords a review can be tagged with. */
data class ReviewKeyword(
    var keywords: List<Keyword> = emptyList()
)
