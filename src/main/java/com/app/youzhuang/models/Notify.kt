package com.app.youzhuang.models

/** An official message. */
data class Notify(
    var id: Int = 0,
    var title: String? = null,
    var content: String? = null,
    var create_time: String? = null,
    var is_read: Int = 0
)
