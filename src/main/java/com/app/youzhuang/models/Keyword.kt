package com.app.youzhuang.models

import java.io.Serializable

/** A keyword: of the community's tabs, a hot search, or a review tag. */
data class Keyword(
    var id: Int = 0,
    var keyword: String = "",
    var keywords: List<String>? = null
) : Serializable
