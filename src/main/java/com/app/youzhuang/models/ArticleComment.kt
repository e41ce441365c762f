package com.app.youzhuang.models

import java.io.Serializable

/** A comment on an article, or a reply to one. */
data class ArticleComment(
    var id: Int = 0,
    var mem_No: Int = 0,
    var mem_Nick: String? = null,
    var content: String? = null,
    var heart_cnt: Int = 0,
    var is_heart: Boolean = false,
    var reply_cnt: Int = 0,
    var parent_id: Int = 0,
    var root_id: Int = 0
) : Serializable
