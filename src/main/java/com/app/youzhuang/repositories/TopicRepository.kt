/*
 * Wraps the topic endpoints of ApiService. Each method packs its arguments into a map keyed by the
 * server's field names, turns it into fields with asFields, and returns what fetch yields for that
 * call. The methods hold no state and need no call order; TopicViewModel's triggers are what call
 * them.
 */
package com.app.youzhuang.repositories

import android.support.core.di.Repository
import com.app.youzhuang.datasource.ApiService
import com.app.youzhuang.models.Topic
import com.app.youzhuang.models.TopicComment
import com.app.youzhuang.models.TopicCommentHeart
import com.app.youzhuang.models.TopicCommentList
import com.app.youzhuang.models.form.CommentForm

/** Topic (PK) requests: the topic, voting, and its comments. */
class TopicRepository(private val apiService: ApiService) : Repository {

    /**
     * The topic goes under the key "id", as in topicVote, while the comment calls key the same
     * topic as "topic_idx".
     */
    fun topicDetail(id: Int): Topic? = apiService.topicDetail(mapOf("id" to id).asFields()).fetch()

    fun getTopicList(): List<Topic>? = apiService.getTopicList().fetch()

    /** Votes for side 1 or 2. */
    fun topicVote(id: Int, side: Int): Any? = apiService.topicVote(mapOf("id" to id, "vote" to side).asFields()).fetch()

    /** A topic's comments after [lastIdx] (none: from the newest). */
    fun topicCommentList(id: Int, lastIdx: Int?): TopicCommentList? =
        apiService.topicCommentList(mapOf("topic_idx" to id, "last_idx" to lastIdx).asFields()).fetch()

    fun topicCommentSubList(commentIdx: Int): TopicCommentList? =
        apiService.topicCommentSubList(mapOf("comment_idx" to commentIdx).asFields()).fetch()

    /**
     * Copies the form's topic, content and the to, parent and root indexes that place a reply in
     * its thread; the view models call form.clearReply() after this returns or throws.
     */
    fun topicCommentSave(form: CommentForm): TopicComment? = apiService.topicCommentSave(mapOf("topic_idx" to form.topic_idx, "content" to form.content,
        "to_idx" to form.to_idx, "parent_idx" to form.parent_idx, "root_idx" to form.root_idx).asFields()).fetch()

    fun topicCommentHeart(commentIdx: Int): TopicCommentHeart? = apiService.topicCommentHeart(mapOf("comment_idx" to commentIdx).asFields()).fetch()

    fun topicCommentRemove(commentIdx: Int): Any? = apiService.topicCommentRemove(mapOf("comment_idx" to commentIdx).asFields()).fetch()
}
