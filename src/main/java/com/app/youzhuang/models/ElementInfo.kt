package com.app.youzhuang.models

/** One ingredient's details. */
data class ElementInfo(
    var id: Int = 0,
    var name: String? = null,
    var purpose: String? = null,
    var risk: String? = null,
    var description: String? = null
)
