/*
 * Exposes article and comment operations as pairs of live values: a caller posts arguments to a
 * trigger event, and the paired Success value is mapped from it by one CommunityRepository call.
 * The repository is not stored as a field; only these mapping lambdas capture it. Three list loads
 * pass refreshLoading as their loading argument, and the rest use map's default.
 */
package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map

import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.models.Article
import com.app.youzhuang.models.ArticleComment
import com.app.youzhuang.models.ArticleDetail
import com.app.youzhuang.models.ArticleList
import com.app.youzhuang.models.Category
import com.app.youzhuang.repositories.CommunityRepository

class ArticleViewModel(
    communityRepository: CommunityRepository
    ) : AppViewModel() {

    // 获取文章分类
    val articleGetCategory = SingleLiveEvent<Void>()
    /**
     * The Void trigger carries no data, so posting to it only requests the category load.
     */
    val articleGetCategorySuccess = articleGetCategory.map(this) { communityRepository.articleGetCategory()}

    //文章列表
    val articleList = SingleLiveEvent<Pair<String, String?>>()
    /**
     * The first string is required: a null pair makes it?.first!! throw, while a null second
     * string is passed through unchanged.
     */
    val articleListSuccess = articleList.map(this, loading = refreshLoading) { communityRepository.articleList(it?.first!!,it?.second) }

    //文章信息
    val articleDetail = SingleLiveEvent<Int>()
    val articleDetailSuccess = articleDetail.map(this) { communityRepository.articleDetail(it)}

    // 文章点赞
    val articleSetThumbsUp = SingleLiveEvent<Int>()
    val articleSetThumbsUpSuccess = articleSetThumbsUp.map(this) { communityRepository.articleSetThumbsUp(it)}

    // 文章收藏
    val articleSetStoreUp = SingleLiveEvent<Int>()
    val articleSetStoreUpSuccess = articleSetStoreUp.map(this) { communityRepository.articleSetStoreUp(it)}

    // 文章主评论列表
    val articleCommentMainList = SingleLiveEvent<Pair<Int,Int>>()
    /**
     * The pair's elements go to the repository's two arguments in order, and posting null throws
     * at it!!.
     */
    val articleCommentMainListSuccess = articleCommentMainList.map(this) { communityRepository.articleCommentMainList(it!!.first,it.second)}


    // 文章子评论列表
    val articleCommentSubList = SingleLiveEvent<Triple<Int,Int,Int>>()
    val articleCommentSubListSuccess = articleCommentSubList.map(this) { communityRepository.articleCommentSubList(it!!.first,it.second,it.third)}

    // 文章提交评论
    val articleSaveComment = SingleLiveEvent<Pair<Pair<Int,String>,Triple<Int,Int,Int>>>()
    /**
     * Unpacks the nested value in order, e.g. Pair(Pair(5, "hi"), Triple(1, 2, 3)) calls
     * articleSaveComment(5, "hi", 1, 2, 3).
     */
    val articleSaveCommentSuccess = articleSaveComment.map(this) { communityRepository.articleSaveComment(it!!.first.first,it.first.second,it.second.first,it.second.second,it.second.third)}

    // 文章评论点赞
    val articleLikeComment = SingleLiveEvent<Pair<Int,Int>>()
    val articleLikeCommentSuccess = articleLikeComment.map(this) { communityRepository.articleLikeComment(it!!.first,it.second)}

    // 文章评论移除
    val articleRemoveComment = SingleLiveEvent<Pair<Int,Int>>()
    val articleRemoveCommentSuccess = articleRemoveComment.map(this) { communityRepository.articleRemoveComment(it!!.first,it.second)}
    //我的收藏文章
    val myStoreArticle = SingleLiveEvent<Int>()
    /**
     * Passes the same refreshLoading object as articleListSuccess and storeArticleLikeSuccess.
     */
    val myStoreArticleSuccess = myStoreArticle.map(this, loading = refreshLoading) {communityRepository.myStoreArticle(it)  }

    //点赞文章
    val storeArticleLike = SingleLiveEvent<Int>()
    val storeArticleLikeSuccess = storeArticleLike.map(this, loading = refreshLoading) {communityRepository.storeArticleLike(it)  }

}
