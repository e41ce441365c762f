package com.app.youzhuang.models

import java.io.Serializable

/** The logged-in user, or another user in a list, as the server returns it; token authorises the requests. */
data class User(
    var id: Int = 0,
    var username: String? = null,
    var token: String? = null,
    var loginStatus: String = "",
    var avatar: String? = null,
    var filePath: String? = null,
    var image: String? = null,
    var point: Int = 0,
    var skinTrouble: String? = null
) : Serializable
