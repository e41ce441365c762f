package com.app.youzhuang.models

import java.io.Serializable

/** A product review, or a reply to one. */
data class Review(
    var review_id: Int = 0,
    var re_No: Int = 0,
    var mem_id: Int = 0,
    var mem_nick: String = "",
    var mem_FilePath: String? = null,
    var mem_SaveFileNm: String? = null,
    var content: String = "",
    var grade: Float = 0f,
    var images: List<String>? = null,
    var re_MemoCnt: Int = 0,
    var is_heart: Boolean = false,
    var heart_cnt: Int = 0,
    var create_time: String? = null,
    var product_id: Int = 0
) : Serializable
