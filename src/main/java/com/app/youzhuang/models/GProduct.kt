package com.app.youzhuang.models

/** A point-mall good's details. */
data class GProduct(
    var id: Int = 0,
    var name: String? = null,
    var points: String? = null,
    var content: String? = null
)
