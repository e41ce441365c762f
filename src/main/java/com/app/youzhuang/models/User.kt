package com.app.youzhuang.models

/** The logged-in user as the server returns it; token authorises the later requests. */
class User(
    var id: Int = 0,
    var username: String? = null,
    var token: String? = null,
    var loginStatus: String = ""
)
