package com.app.youzhuang.models

/** Today's check-in: whether done, the days in a row and the points. */
data class CheckIn(
    var is_sign: Boolean = false,
    var days: Int = 0,
    var point: Int = 0
)
