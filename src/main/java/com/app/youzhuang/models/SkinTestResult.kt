package com.app.youzhuang.models

import java.io.Serializable

/** A skin type and the range of scores that gives it. */
data class SkinTestResult(
    var type: String = "",
    var lower_score: String = "0",
    var upper_score: String = "0",
    var grade: String = "",
    var note: String = ""
) : Serializable
