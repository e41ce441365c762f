package com.app.youzhuang.models

/** A shop's price for a deal. */
data class WelfareContras(
    var shopName: String? = null,
    var zk_final_price: String = "",
    var reserve_price: String = ""
)
