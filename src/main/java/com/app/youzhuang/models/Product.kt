package com.app.youzhuang.models

import java.io.Serializable

/** A product in a list. */
data class Product(
    var productId: Int = 0,
    var filePath: String = "",
    var fileName: String = "",
    var productName: String = "",
    var brandName: String = "",
    var grade: Float = 0f,
    var numberReview: Int = 0
) : Serializable
