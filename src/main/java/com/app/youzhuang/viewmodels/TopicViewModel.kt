/*
 * Drives the topic (PK) screens through TopicRepository, with one trigger and one mapped Success
 * value per action. commentForm is a reused form that serves as its own trigger. Only getTopicList
 * and topicCommentList report through refreshLoading.
 */
package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.models.form.CommentForm
import com.app.youzhuang.repositories.TopicRepository

class TopicViewModel(topicRepository: TopicRepository) : AppViewModel() {

    //话题详情
    val topicDetail = SingleLiveEvent<Int>()
    val topicDetailSuccess = topicDetail.map(this) { topicRepository.topicDetail(it) }

    //话题列表
    val getTopicList = SingleLiveEvent<Void>()
    val getTopicListSuccess = getTopicList.map(this, loading = refreshLoading) { topicRepository.getTopicList() }

    //投票：话题id与支持的一方
    val topicVote = SingleLiveEvent<Pair<Int, Int>>()
    val topicVoteSuccess = topicVote.map(this) { topicRepository.topicVote(it.first, it.second) }

    //评论列表：话题id与最后一条评论id
    val topicCommentList = SingleLiveEvent<Triple<Int, Int?, Int?>>()
    /**
     * Only the first two parts of the Triple reach the repository, the topic id and the last
     * comment id.
     */
    val topicCommentListSuccess = topicCommentList.map(this, loading = refreshLoading) { topicRepository.topicCommentList(it.first, it.second) }

    //回复列表
    val topicCommentSubList = SingleLiveEvent<Int>()
    val topicCommentSubListSuccess = topicCommentSubList.map(this) { topicRepository.topicCommentSubList(it) }

    //评论或回复
    val commentForm = CommentForm()
    /**
     * clearReply runs in finally, so it follows every save attempt, failed or not.
     */
    val commentSaveSuccess = commentForm.map(this) { form -> try { topicRepository.topicCommentSave(form) } finally { form.clearReply() } }

    //评论点赞
    val topicCommentHeart = SingleLiveEvent<Int?>()
    /**
     * A null comment id is sent as 0; topicCommentRemove does the same.
     */
    val topicCommentHeartSuccess = topicCommentHeart.map(this) { topicRepository.topicCommentHeart(it ?: 0) }

    //删除评论
    val topicCommentRemove = SingleLiveEvent<Int?>()
    val topicCommentRemoveSuccess = topicCommentRemove.map(this) { topicRepository.topicCommentRemove(it ?: 0) }
}
