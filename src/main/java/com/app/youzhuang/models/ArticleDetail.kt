package com.app.youzhuang.models

/** An article with its content. */
data class ArticleDetail(
    var article: Article? = null,
    var content: String? = null
)
