package com.app.youzhuang.models

import java.io.Serializable

/** A new product, or a hot search entry. */
data class NewProduct(
    var productId: Int = 0,
    var productName: String = "",
    var brandName: String = "",
    var filePath: String = "",
    var fileName: String = "",
    var keyword: String = ""
) : Serializable
