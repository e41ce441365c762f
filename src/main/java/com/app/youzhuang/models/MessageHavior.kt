package com.app.youzhuang.models

/** A system, comment or like message. */
data class MessageHavior(
    var id: Int = 0,
    var mem_Nick: String? = null,
    var content: String? = null,
    var create_time: String? = null
)
