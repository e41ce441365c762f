package com.app.youzhuang.models

/** The answer to liking a topic comment. */
data class TopicCommentHeart(
    var heart_cnt: Int = 0,
    var save_type: Boolean = false
)
