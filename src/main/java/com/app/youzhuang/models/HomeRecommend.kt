package com.app.youzhuang.models

/** An item of the home feed: an article (type 1), a post (type 2) or a product review (type 3). */
data class HomeRecommend(
    var type: Int = 0,
    var id: Int = 0,
    var idx: Int = 0,
    var productId: Int = 0,
    var mem_No: Int = 0,
    var mem_Nick: String? = null,
    var title: String? = null,
    var content: String? = null,
    var image: String? = null,
    var is_follow: Boolean = false,
    var is_heart: Boolean = false,
    var heart_cnt: Int = 0,
    var is_store: Boolean = false,
    var store_cnt: Int = 0
)
