package com.app.youzhuang.models

/** The user's points. */
data class Point(
    var point: Int = 0
)
