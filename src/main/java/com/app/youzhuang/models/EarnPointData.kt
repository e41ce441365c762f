package com.app.youzhuang.models

/** The ways to earn points. */
data class EarnPointData(
    var list: List<String> = emptyList()
)
