package com.app.youzhuang.models

/** A page of articles. */
data class ArticleList(
    var list: List<Article> = emptyList()
)
