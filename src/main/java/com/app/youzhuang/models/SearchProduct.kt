package com.app.youzhuang.models

/** What a keyword finds. */
data class SearchProduct(
    var products: List<Product> = emptyList(),
    var community: List<Community> = emptyList(),
    var article: List<Article> = emptyList(),
    var user: List<User> = emptyList()
)
