package com.app.youzhuang.models

/** A page of follows. */
data class NewFollowerListBase(
    var list: List<Follower> = emptyList()
)
