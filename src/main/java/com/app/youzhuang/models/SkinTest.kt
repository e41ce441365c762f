package com.app.youzhuang.models

/** The saved score of each skin test, by test number "1" to "4". */
data class SkinTest(
    var scores: LinkedHashMap<String, Int>? = null
)
