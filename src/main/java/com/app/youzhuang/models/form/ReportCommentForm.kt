package com.app.youzhuang.models.form

import java.io.Serializable

/** A report of a review or comment: the reason, the text and the photos that show it. */
class ReportCommentForm(
    var save_status: Int = 1,
    var type: Int = 0,
    var content: String = "",
    var reason: String = "",
    var comment_idx: Int = 0,
    var files: List<String> = emptyList()
) : Serializable
