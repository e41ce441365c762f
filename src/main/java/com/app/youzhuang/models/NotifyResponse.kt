package com.app.youzhuang.models

/** The newest official message. */
data class NotifyResponse(
    var title: String? = null,
    var content: String? = null,
    var create_time: String? = null
)
