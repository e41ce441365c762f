package com.app.youzhuang.models

/** A user's profile page. */
data class UserProfile(
    var id: Int = 0,
    var username: String? = null,
    var filePath: String? = null,
    var image: String? = null,
    var bgImage: String? = null,
    var introduce: String? = null,
    var skinTrouble: String? = null,
    var point: Int = 0,
    var follow_cnt: Int = 0,
    var fans_cnt: Int = 0,
    var is_follow: Boolean = false
)
