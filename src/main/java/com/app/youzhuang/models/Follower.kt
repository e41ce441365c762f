package com.app.youzhuang.models

import java.io.Serializable

/** A user in a follow list; status 1: followed by the logged-in user. */
data class Follower(
    var id: Int = 0,
    var username: String? = null,
    var filePath: String? = null,
    var image: String? = null,
    var isFollow: Int = 0,
    var status: Int? = 0,
    var skinTrouble: String? = null
) : Serializable
