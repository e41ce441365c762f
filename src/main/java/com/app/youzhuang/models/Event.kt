package com.app.youzhuang.models

/** A home event banner's picture. */
data class Event(
    var id: Int = 0,
    var filePath: String = "",
    var fileName: String = "",
    var url: String = ""
)
