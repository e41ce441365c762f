package com.app.youzhuang.models

import java.io.Serializable

/** A product shown as a card with a buy button. */
data class ProductTest(
    var productId: Int = 0,
    var image_path: String? = null,
    var image_file: String? = null,
    var name: String? = null
) : Serializable
