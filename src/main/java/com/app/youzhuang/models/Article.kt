package com.app.youzhuang.models

import java.io.Serializable

/** An article. */
data class Article(
    var art_No: Int = 0,
    var art_title: String? = null,
    var art_contentTxt: String? = null,
    var art_coverImgPath: String? = null,
    var art_coverImgFileName: String? = null,
    var art_comment_cnt: Int = 0,
    var art_thumbs_cnt: Int = 0,
    var is_thumbs: Boolean = false,
    var is_store: Boolean = false
) : Serializable
