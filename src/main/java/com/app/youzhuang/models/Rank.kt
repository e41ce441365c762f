package com.app.youzhuang.models

import java.io.Serializable

/** A ranked product. */
data class Rank(
    var productId: Int = 0,
    var productName: String = "",
    var brandName: String = "",
    var filePath: String = "",
    var fileName: String = "",
    var grade: Float = 0f,
    var numberReview: Int = 0,
    var numberFavorite: Int = 0,
    var is_store: Int = 0,
    var rank: Int = 0
) : Serializable
