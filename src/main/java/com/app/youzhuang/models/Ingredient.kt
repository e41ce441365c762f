package com.app.youzhuang.models

import java.io.Serializable

/** An ingredient of a product. */
data class Ingredient(
    var id: Int = 0,
    var name: String? = null,
    var countReview: Int = 0,
    var countLike: Int = 0,
    var risk: String? = null
) : Serializable
