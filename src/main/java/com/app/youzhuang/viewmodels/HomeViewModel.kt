/*
 * Exposes the home screen's data loads and user actions as pairs of LiveData. Each pair has a
 * SingleLiveEvent trigger that the view posts a value to, and a result LiveData derived from it
 * with the support core map extension. Posting to a trigger runs its block, which calls one
 * repository method with the posted value. The view observes the matching result property for the
 * answer. All blocks use the three repositories, which are never stored as fields because the
 * lambdas capture the constructor parameters. Triggers typed Nothing? carry no data and are fired
 * with null.
 */
package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map

import androidx.lifecycle.LiveData

import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.models.Article
import com.app.youzhuang.models.Banner
import com.app.youzhuang.models.BannerV2
import com.app.youzhuang.models.Community
import com.app.youzhuang.models.Event
import com.app.youzhuang.models.HomeMenu
import com.app.youzhuang.models.HomeRecommend
import com.app.youzhuang.models.MessageHavior
import com.app.youzhuang.models.NewProduct
import com.app.youzhuang.models.Notify
import com.app.youzhuang.models.NotifyNumResponse
import com.app.youzhuang.models.NotifyResponse
import com.app.youzhuang.models.PointShop
import com.app.youzhuang.models.PopUp
import com.app.youzhuang.models.Product
import com.app.youzhuang.models.ProductForYou
import com.app.youzhuang.models.ProductRecent
import com.app.youzhuang.models.Rank
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.models.Reviewer
import com.app.youzhuang.models.ShareConfig
import com.app.youzhuang.models.User
import com.app.youzhuang.repositories.CommunityRepository
import com.app.youzhuang.repositories.HomeRepository
import com.app.youzhuang.repositories.RankRepository

/**
 * The constructor parameters are not declared with val, so they can only be reached from property
 * initializers. Any new trigger and result pair must therefore be declared as an initialized
 * property, like the ones below.
 */
class HomeViewModel(homeRepository: HomeRepository,
        rankRepository: RankRepository,
        communityRepository: CommunityRepository

) : AppViewModel() {

    //首页弹窗信息
    val popUp: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    /**
     * Blocks written like this one pass only the owner to map. Most others also pass
     * refreshLoading, and shareConfig and getHomeMenu pass loading. Neither value is declared in
     * this class, so both come from AppViewModel's hierarchy.
     */
    val popUpSuccess: LiveData<List<PopUp>?> = popUp.map(this) { homeRepository.popUp() }

    //今日浏览
    val todayView: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    /**
     * todayView and productRecent both produce a ProductRecent, but they come from different
     * sources: homeRepository.todayView and rankRepository.productRecent. Each has its own result,
     * so observers of one never receive the other's data.
     */
    val todayViewSuccess: LiveData<ProductRecent?> = todayView.map(this, refreshLoading) { homeRepository.todayView() }

    //最近浏览商品
    val productRecent: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val productRecentSuccess: LiveData<ProductRecent?> = productRecent.map(this, refreshLoading) { rankRepository.productRecent() }

    //活动模块信息
    val eventList: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val evenListSuccess: LiveData<List<Event>?> = eventList.map(this) { homeRepository.eventList() }

    //banner
    val banner: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val bannerSuccess: LiveData<List<Banner>?> = banner.map(this, refreshLoading) { homeRepository.banner() }

    //为您推荐商品列表
    val forYouList: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val forYouListSuccess: LiveData<ProductForYou?> = forYouList.map(this, refreshLoading) { homeRepository.forYouList() }

    //榜单分类
    val homeRankCate: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val homeRankCateSuccess: LiveData<List<RankCategory>?> = homeRankCate.map(this, refreshLoading) { homeRepository.homeRankCate() }

    //榜单内容列表
    val homeRank: SingleLiveEvent<Int?> = SingleLiveEvent()
    /**
     * The posted Int is handed to homeRank unchanged, so posting 2 calls homeRank(2). Posting null
     * throws a NullPointerException from !! before the repository is reached.
     */
    val homeRankSuccess: LiveData<LoadMoreResponse<Rank>?> = homeRank.map(this) { homeRepository.homeRank(it!!) }

    //模块内容列表 - 看测评
    val productReviewRelatedList: SingleLiveEvent<Int?> = SingleLiveEvent()
    val productReviewRelatedListSuccess: LiveData<LoadMoreResponse<Product>?> = productReviewRelatedList.map(this) { homeRepository.productReviewRelatedList(it!!) }

    //新品上市
    val newProductList: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val newProductListSuccess: LiveData<List<NewProduct>?> = newProductList.map(this, refreshLoading) { homeRepository.newProductList() }

    //积分商城
    val pointShop: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val pointShopSuccess: LiveData<List<PointShop>?> = pointShop.map(this) { homeRepository.pointShop() }

    //评测达人信息
    val bestReviewer: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val bestReviewerSuccess: LiveData<List<Reviewer>?> = bestReviewer.map(this, refreshLoading) { homeRepository.bestReviewer() }

    //商品扫码结果
    val searchBarcode: SingleLiveEvent<String?> = SingleLiveEvent()
    /**
     * The posted String goes straight to searchBarcode, and it must be non-null. The result is a
     * single Product?, not a list.
     */
    val searchBarcodeSuccess: LiveData<Product?> = searchBarcode.map(this) { homeRepository.searchBarcode(it!!) }

    //主页文章列表
    val communityMainList: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val communityMainListSuccess: LiveData<LoadMoreResponse<Community>?> = communityMainList.map(this, refreshLoading) { homeRepository.communityMainList() }

    //肤质榜单内容列表
    val skinRankingList: SingleLiveEvent<Triple<Int?, String?, Int?>?> = SingleLiveEvent()
    /**
     * Every element is forwarded with safe calls instead of !!. Posting null, or a Triple of
     * nulls, therefore calls skinRankingList(null, null, null) rather than throwing.
     */
    val skinRankingListSuccess: LiveData<LoadMoreResponse<Rank>?> = skinRankingList.map(this, refreshLoading) {
        rankRepository.skinRankingList(it?.first, it?.second, it?.third)
    }

    //首页榜单
    val homeRankingList: SingleLiveEvent<String?> = SingleLiveEvent()
    val homeRankingListSuccess: LiveData<LoadMoreResponse<Rank>?> = homeRankingList.map(this, refreshLoading) { rankRepository.homeRankingList(it!!) }

    //资讯列表接口
    val articleList: SingleLiveEvent<Pair<String?, String?>?> = SingleLiveEvent()
    /**
     * it?.first!! requires both the Pair and its first element to be non-null, while the second
     * element may be null. Posting Pair(x, null) calls articleList(x, null).
     */
    val articleListSuccess: LiveData<List<Article>?> = articleList.map(this, refreshLoading) {
        communityRepository.articleList(it?.first!!, it?.second)
    }

    val articleList1: SingleLiveEvent<Triple<String?, String?, String?>?> = SingleLiveEvent()
    /**
     * This follows the same rule as articleList, but the third element is passed through as well.
     * Each trigger has its own result LiveData, so answers from the two-argument and
     * three-argument calls never mix.
     */
    val articleList1Success: LiveData<List<Article>?> = articleList1.map(this, refreshLoading) {
        communityRepository.articleList(it?.first!!, it?.second, it?.third)
    }

    //多图活动
    val topicBanner: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val topicBannerSuccess: LiveData<BannerV2?> = topicBanner.map(this) { homeRepository.topicBanner() }

    //消息总数
    val getMessage: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    /**
     * getMessage yields a NotifyResponse and getMessageNum yields a NotifyNumResponse. These are
     * separate repository calls, so firing one does not refresh the other.
     */
    val getMessageSuccess: LiveData<NotifyResponse?> = getMessage.map(this, refreshLoading) { homeRepository.getMessage() }

    //消息数量
    val getMessageNum: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    val getMessageNumSuccess: LiveData<NotifyNumResponse?> = getMessageNum.map(this, refreshLoading) { homeRepository.getMessageNum() }

    //清空消息数量
    val clearMessageNum: SingleLiveEvent<String?> = SingleLiveEvent()
    /**
     * The result is typed Any?, so an observer learns only that the call returned, unless it casts
     * the value. The posted String must be non-null.
     */
    val clearMessageNumSuccess: LiveData<Any?> = clearMessageNum.map(this, refreshLoading) { homeRepository.clearMessageNum(it!!) }

    //清空消息列表跟官方消息未读
    val clearMessageListNum: SingleLiveEvent<Pair<String?, String?>?> = SingleLiveEvent()
    /**
     * Both Pair elements are forwarded with safe calls. A null trigger value becomes two null
     * arguments instead of an exception.
     */
    val clearMessageListNumSuccess: LiveData<Any?> = clearMessageListNum.map(this, refreshLoading) {
        homeRepository.clearMessageListNum(it?.first, it?.second)
    }

    //消息列表
    val getMessageList: SingleLiveEvent<String?> = SingleLiveEvent()
    val getMessageListSuccess: LiveData<List<Notify>?> = getMessageList.map(this, refreshLoading) { homeRepository.getMessageList(it!!) }

    //通知行为列表
    val getMessageHavior: SingleLiveEvent<Pair<Int?, Int?>?> = SingleLiveEvent()
    /**
     * getMessageHavior and getMessageNotify both produce List<MessageHavior>. This one accepts a
     * nullable Pair, while getMessageNotify needs a non-null Int.
     */
    val getMessageHaviorSuccess: LiveData<List<MessageHavior>?> = getMessageHavior.map(this, refreshLoading) {
        homeRepository.getMessageHavior(it?.first, it?.second)
    }

    //通知消息列表
    val getMessageNotify: SingleLiveEvent<Int?> = SingleLiveEvent()
    val getMessageNotifySuccess: LiveData<List<MessageHavior>?> = getMessageNotify.map(this, refreshLoading) { homeRepository.getMessageNotify(it!!) }

    //已关注推荐
    val getHomeRecommend: SingleLiveEvent<Triple<Int?, Int?, Int?>?> = SingleLiveEvent()
    /**
     * The Triple is forwarded element by element. Posting null calls getHomeRecommend(null, null,
     * null).
     */
    val getHomeRecommendSuccess: LiveData<List<HomeRecommend>?> = getHomeRecommend.map(this, refreshLoading) {
        homeRepository.getHomeRecommend(it?.first, it?.second, it?.third)
    }

    //取消关注
    val deleteFollow: SingleLiveEvent<Int?> = SingleLiveEvent()
    /**
     * deleteFollow and followSave take the same kind of Int and share no state here. Each reports
     * through its own Any? result, so a view toggling a follow observes whichever result matches
     * the call it made.
     */
    val deleteFollowSuccess: LiveData<Any?> = deleteFollow.map(this) { communityRepository.deleteFollow(it!!) }

    //关注
    val followSave: SingleLiveEvent<Int?> = SingleLiveEvent()
    val followSaveSuccess: LiveData<Any?> = followSave.map(this) { communityRepository.followSave(it!!) }

    //点赞
    val communityHeartSave: SingleLiveEvent<Int?> = SingleLiveEvent()
    /**
     * Unlike the follow results, the like and collection results carry a Community?, so observers
     * receive an object instead of a bare completion signal.
     */
    val communityHeartSaveSuccess: LiveData<Community?> = communityHeartSave.map(this) { communityRepository.communityHeartSave(it!!) }

    //使用报告信息-收藏
    val communityCollectionSave: SingleLiveEvent<Int?> = SingleLiveEvent()
    val communityCollectionSaveSuccess: LiveData<Community?> = communityCollectionSave.map(this) { communityRepository.communityCollectionSave(it!!) }

    //搜索用户列表
    val searchUserList: SingleLiveEvent<Pair<String?, String?>?> = SingleLiveEvent()
    val searchUserListSuccess: LiveData<List<User>?> = searchUserList.map(this, refreshLoading) {
        communityRepository.searchUserList(it?.first, it?.second)
    }

    //分享信息
    val shareConfig: SingleLiveEvent<String?> = SingleLiveEvent()
    /**
     * This passes loading rather than refreshLoading, and the posted String must be non-null.
     */
    val shareConfigSuccess: LiveData<ShareConfig?> = shareConfig.map(this, loading) {
        homeRepository.shareConfig(it!!)
    }

    //首页菜单
    val getHomeMenu: SingleLiveEvent<Nothing?> = SingleLiveEvent()
    /**
     * This also passes loading. As a Nothing? trigger, it is fired with null.
     */
    val getHomeMenuSuccess: LiveData<List<HomeMenu>?> = getHomeMenu.map(this, loading) {
        homeRepository.getHomeMenu()
    }

}
