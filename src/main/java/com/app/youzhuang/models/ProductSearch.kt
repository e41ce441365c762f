package com.app.youzhuang.models

/** Products a keyword finds. */
data class ProductSearch(
    var list: List<Product> = emptyList()
)
