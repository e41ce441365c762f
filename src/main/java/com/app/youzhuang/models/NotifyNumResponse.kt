package com.app.youzhuang.models

/** Unread message counts. */
data class NotifyNumResponse(
    var total: Int = 0,
    var official: Int = 0,
    var system: Int = 0,
    var comment: Int = 0,
    var heart: Int = 0
)
