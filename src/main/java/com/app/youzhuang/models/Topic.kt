/*
 * Holds one two-sided topic: each side has its own text (topic_1/topic_2), support count
 * (support_1/support_2) and list of TopicPk entries (left/right). The class implements
 * Serializable, so instances can be written with Java serialization.
 */
package com.app.youzhuang.models

import java.io.Serializable

/**
 * Unlike the other properties, rule, left and right have no defaults, so every constructor call
 * must supply them.
 */
data class Topic (

    var id: Int = 0,
    var title: String? = null,
    var integral: Int = 0,
    var win_integral: Int = 0,
    var topic_1: String? = null,
    var topic_2: String? = null,
    var content: String? = null,
    var support_1: Int = 0,
    var support_2: Int = 0,
    var start_time: String? = null,
    var end_time: String? = null,
    var close_time: String? = null,
    var create_time: String? = null,
    var status: String? = null,
    var contentTxt: String? = null,
    var upload_fileNm: String? = null,
    var save_fileNm: String? = null,
    var file_path: String? = null,
    var file_son_name: String? = null,
    var is_vote: Int = 0,
    var vote: Int = 0,
    var rule: ArrayList<String>,
    var left: MutableList<TopicPk>?,
    var right: MutableList<TopicPk>?
) : Serializable
