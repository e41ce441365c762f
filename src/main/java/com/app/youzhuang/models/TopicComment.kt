package com.app.youzhuang.models

import java.io.Serializable

/** A comment on a topic, or a reply to one. */
data class TopicComment(
    var comment_idx: Int = 0,
    var from_idx: Int = 0,
    var mem_Nick: String? = null,
    var mem_FilePath: String? = null,
    var mem_SaveFileNm: String? = null,
    var content: String? = null,
    var heart_cnt: Int = 0,
    var is_heart: Int = 0,
    var comment_cnt: Int = 0,
    var vote: Int = 0
) : Serializable
