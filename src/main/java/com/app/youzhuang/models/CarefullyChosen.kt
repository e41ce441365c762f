package com.app.youzhuang.models

import java.io.Serializable

/** A curated product review. */
data class CarefullyChosen(
    var re_No: Int = 0,
    var pro_No: Int = 0,
    var mem_No: Int = 0,
    var mem_Nick: String? = null,
    var mem_FilePath: String? = null,
    var mem_SaveFileNm: String? = null,
    var content: String? = null,
    var images: List<String>? = null,
    var grade: Float = 0f,
    var re_ReportCnt: Int = 0,
    var is_heart: Boolean = false,
    var heart_cnt: Int = 0,
    var pro_FilePath: String? = null,
    var pro_SaveFileNm: String? = null,
    var pro_ProductNm: String? = null,
    var pro_BrandNm: String? = null
) : Serializable
