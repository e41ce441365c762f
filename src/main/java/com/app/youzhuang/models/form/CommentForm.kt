package com.app.youzhuang.models.form

import android.support.core.helpers.Submitter

import java.io.Serializable

/**
 * Unset fields default to 0 ids, empty text and save_status 1.
 */
class CommentForm(
        var community_idx: Int = 0,
        var topic_idx: Int = 0,
        var title: String = "",
        var content: String = "",
        var to_idx: Int = 0,
        var save_status: Int = 1,
        var root_idx: Int = 0,
        var parent_idx: Int = 0,
        var readType: Boolean = false
) : Submitter<CommentForm>(), Serializable {

    /** Forgets the comment replied to: the next plain comment is a top-level one. */
    fun clearReply() {
        to_idx = 0
        root_idx = 0
        parent_idx = 0
    }
}
