package com.app.youzhuang.models

/** The products the user viewed lately. */
data class ProductRecent(
    var list: List<Product> = emptyList()
)
