package com.app.youzhuang.models

/** The hot searches. */
data class Search(
    var hot: List<Keyword> = emptyList()
)
