package com.app.youzhuang.models

import java.io.Serializable

/** A push's routing: which kind of screen (route "1" post, "2" article, "3" product, "4" topic) and its id. */
data class MessageExtras(
    var route: String = "",
    var actionId: String = ""
) : Serializable
