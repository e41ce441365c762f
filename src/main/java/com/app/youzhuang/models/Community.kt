package com.app.youzhuang.models

import java.io.Serializable

/** A community post (note) as lists and the like and collect answers return it. */
data class Community(
    var idx: Int = 0,
    var mem_No: Int = 0,
    var mem_Nick: String? = null,
    var mem_FilePath: String? = null,
    var mem_SaveFileNm: String? = null,
    var title: String? = null,
    var content: String? = null,
    var image: String? = null,
    var topic: String? = null,
    var is_heart: Boolean = false,
    var heart_cnt: Int = 0,
    var is_store: Boolean = false,
    var collection_cnt: Int = 0,
    var comment_cnt: Int = 0,
    var save_type: Boolean = false,
    var product_idxs: List<Int>? = null,
    var reade_status: Boolean = false,
    var countdown: Int = 0,
    var reade_copywriting: String = "",
    var create_time: String? = null
) : Serializable
