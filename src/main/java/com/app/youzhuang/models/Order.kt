package com.app.youzhuang.models

/** A redeemed good. */
data class Order(
    var id: Int = 0,
    var name: String? = null,
    var status: Int = 0
)
