package com.app.youzhuang.models

/** The products recommended to the user. */
data class ProductForYou(
    var list: List<Product> = emptyList()
)
