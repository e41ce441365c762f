package com.app.youzhuang.models

/** The point mall's goods and the user's balance. */
data class GoodPoint(
    var point: Int = 0,
    var gold: Int = 0,
    var list: List<Good> = emptyList()
)
