package com.app.youzhuang.models

/** A skin test's saved score. */
data class SkinTestCheck(
    var score: Int = 0
)
