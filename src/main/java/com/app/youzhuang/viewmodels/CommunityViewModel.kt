/*
 * Wires the community note screens to CommunityRepository, with one trigger and one Success value
 * mapped from it per action. searchForm and commentForm are forms that map reads directly in place
 * of a SingleLiveEvent, so each is held as a field and reused across calls. Saving a comment
 * clears the form's reply state after each attempt.
 */
package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.models.form.CommentForm
import com.app.youzhuang.models.form.CommunityForm
import com.app.youzhuang.models.form.SearchForm
import com.app.youzhuang.repositories.CommunityRepository

class CommunityViewModel(communityRepository: CommunityRepository) : AppViewModel() {

    //社区关键词
    val communityKeywordList = SingleLiveEvent<Void>()
    val communityKeywordListSuccess = communityKeywordList.map(this) { communityRepository.communityKeywordList() }

    //阅读小贴士
    val readeCopyWriting = SingleLiveEvent<Void>()
    val readeCopyWritingSuccess = readeCopyWriting.map(this) { communityRepository.readeCopyWriting() }

    //按关键词或话题搜索笔记
    val searchForm = SearchForm()
    /**
     * The form itself is the trigger here; this result and commentListSuccess are the only ones
     * that pass refreshLoading.
     */
    val searchSuccess = searchForm.map(this, loading = refreshLoading) { communityRepository.searchList(it) }

    //点赞
    val communityHeartSave = SingleLiveEvent<Int>()
    val communityHeartSaveSuccess = communityHeartSave.map(this) { communityRepository.communityHeartSave(it) }

    //收藏
    val communityCollectionSave = SingleLiveEvent<Int>()
    val communityCollectionSaveSuccess = communityCollectionSave.map(this) { communityRepository.communityCollectionSave(it) }

    //笔记详情
    val communityDetail = SingleLiveEvent<Int>()
    val communityDetailSuccess = communityDetail.map(this) { communityRepository.communityDetail(it) }

    //笔记中的产品
    @get:JvmName("productDetailEvent")
    val productDetail = SingleLiveEvent<Int>()
    val productDetailSuccess = productDetail.map(this) { communityRepository.productDetail(it) }

    /** The same trigger, for callers that read it in the getter form. */
    fun getProductDetail() = productDetail

    //评论列表
    val commentList = SingleLiveEvent<Pair<Int, Int?>>()
    /**
     * The Pair's second part may be null and is passed on as it is.
     */
    val commentListSuccess = commentList.map(this, loading = refreshLoading) { communityRepository.commentList(it.first, it.second) }

    //回复列表
    val commentSubList = SingleLiveEvent<Int>()
    val commentSubListSuccess = commentSubList.map(this) { communityRepository.commentSubList(it) }

    //评论或回复
    val commentForm = CommentForm()
    /**
     * The finally block runs form.clearReply() whether commentSave returns or throws, and before
     * the result is handed on.
     */
    val commentSaveSuccess = commentForm.map(this) { form -> try { communityRepository.commentSave(form) } finally { form.clearReply() } }

    //评论点赞
    val commentHeartSave = SingleLiveEvent<Int>()
    val commentHeartSaveSuccess = commentHeartSave.map(this) { communityRepository.commentHeartSave(it) }

    //删除评论
    val commentRemove = SingleLiveEvent<Int>()
    val commentRemoveSuccess = commentRemove.map(this) { communityRepository.commentRemove(it) }

    //发布笔记
    val saveCommunity = SingleLiveEvent<CommunityForm>()
    val saveCommunitySuccess = saveCommunity.map(this) { communityRepository.saveCommunity(it) }
}
