package com.app.youzhuang.models

/** A page of a topic's comments. */
data class TopicCommentList(
    var comments: List<TopicComment>? = null,
    var total: Int = 0
)
