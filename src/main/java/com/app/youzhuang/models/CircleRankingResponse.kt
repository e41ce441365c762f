package com.app.youzhuang.models

/** A page of the talent circle. */
data class CircleRankingResponse(
    var list: List<User> = emptyList()
)
