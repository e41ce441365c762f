package com.app.youzhuang.models

import java.io.Serializable

/** A comment on a post, or a reply to one. */
data class Comment(
    var comment_idx: Int = 0,
    var community_idx: Int = 0,
    var mem_No: Int = 0,
    var mem_Nick: String? = null,
    var content: String? = null,
    var heart_cnt: Int = 0,
    var is_heart: Boolean = false,
    var comment_cnt: Int = 0,
    var parent_idx: Int = 0,
    var root_idx: Int = 0
) : Serializable
