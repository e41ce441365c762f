package com.app.youzhuang.repositories

import android.support.core.di.Repository
import android.support.core.helpers.RequestBodyBuilder
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.datasource.ApiService
import com.app.youzhuang.extensions.toJson
import com.app.youzhuang.models.Banner
import com.app.youzhuang.models.Category
import com.app.youzhuang.models.SkinTest
import com.app.youzhuang.models.SkinTestCheck
import com.app.youzhuang.models.TestingTopic
import com.app.youzhuang.models.form.SearchForm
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
import com.app.youzhuang.models.Search
import com.app.youzhuang.models.SearchProduct
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.models.Reviewer
import com.app.youzhuang.models.ShareConfig

/** Home screen requests: banners, menu, rankings, the feed, pop-ups and messages. */
class HomeRepository(private val apiService: ApiService) : Repository {

    fun popUp(): List<PopUp>? = apiService.popup().fetch()

    fun todayView(): ProductRecent? = apiService.todayView().fetch()

    fun eventList(): List<Event>? = apiService.homeEventList().fetch()

    fun banner(): List<Banner>? = apiService.banner().fetch()

    fun forYouList(): ProductForYou? = apiService.forYouList().fetch()

    fun homeRankCate(): List<RankCategory>? = apiService.homeRankCate().fetch()

    fun homeRank(page: Int): LoadMoreResponse<Rank>? =
        apiService.homeRank(RequestBodyBuilder().put("page", page.toString()).build()).fetch()

    fun productReviewRelatedList(page: Int): LoadMoreResponse<Product>? =
        apiService.productReviewRelatedList(RequestBodyBuilder().put("page", page.toString()).build()).fetch()

    fun newProductList(): List<NewProduct>? = apiService.newProductList().fetch()

    fun pointShop(): List<PointShop>? = apiService.pointShop().fetch()

    fun bestReviewer(): List<Reviewer>? = apiService.bestReviewer().fetch()

    fun searchBarcode(barcode: String): Product? =
        apiService.searchBarcode(RequestBodyBuilder().put("barcode", barcode).build()).fetch()

    fun communityMainList(): LoadMoreResponse<Community>? =
        apiService.communityMainList(RequestBodyBuilder().build()).fetch()

    fun topicBanner(): BannerV2? = apiService.topicBanner().fetch()

    fun getMessage(): NotifyResponse? = apiService.getMessage().fetch()

    fun getMessageNum(): NotifyNumResponse? = apiService.getMessageNum().fetch()

    /** Marks a kind of message read. */
    fun clearMessageNum(type: String): Any? =
        apiService.clearMessageNum(RequestBodyBuilder().put("type", type).build()).fetch()

    /** Marks one official message, or a kind of message, read. */
    fun clearMessageListNum(type: String?, id: String?): Any? {
        val builder = RequestBodyBuilder()
        type?.let { builder.put("type", it) }
        id?.let { builder.put("id", it) }
        return apiService.clearMessageNum(builder.build()).fetch()
    }

    fun getMessageList(page: String): List<Notify>? =
        apiService.getMessageList(RequestBodyBuilder().put("page", page).build()).fetch()

    /** Comment messages (type 1) or like messages (any other type), a page at a time. */
    fun getMessageHavior(type: Int?, page: Int?): List<MessageHavior>? {
        val body = RequestBodyBuilder().put("page", (page ?: 1).toString()).build()
        return (if (type == 1) apiService.getPushComment(body) else apiService.getPushHerart(body)).fetch()
    }

    fun getMessageNotify(page: Int): List<MessageHavior>? =
        apiService.getPushSystem(RequestBodyBuilder().put("page", page.toString()).build()).fetch()

    /** The recommended feed; the counts of articles, posts and reviews already shown ask for what follows. */
    fun getHomeRecommend(tag: Int?, article: Int?, review: Int?): List<HomeRecommend>? {
        val builder = RequestBodyBuilder()
        tag?.let { builder.put("tag", it.toString()) }
        article?.let { builder.put("article", it.toString()) }
        review?.let { builder.put("review", it.toString()) }
        return apiService.getHomeRecommend(builder.build()).fetch()
    }

    fun shareConfig(type: String): ShareConfig? =
        apiService.shareConfig(RequestBodyBuilder().put("type", type).build()).fetch()

    fun getHomeMenu(): List<HomeMenu>? = apiService.getHomeMenu().fetch()

    fun searchCategoryList(): List<Category>? = apiService.searchCategoryList().fetch()

    /** A page of the products of a category that match the keyword. */
    fun searchList(form: SearchForm): LoadMoreResponse<Product>? = apiService.searchCategory(form.toJson().asJsonBody()).fetch()

    fun homeTodayView(): ProductRecent? = apiService.todayView().fetch()

    /** The user's saved score of each of the four skin tests. */
    fun skinTest(): SkinTest? = apiService.getAllScore().fetch()

    /** Saves a skin test's score: the one given, or the one the server works out from the answers. */
    fun skinTestCheck(type: Int, answers: Array<String>?, score: Int?): SkinTestCheck? {
        val body = mapOf<String, Any?>("type" to type, "answers" to answers, "score" to score).filterValues { it != null }
        return apiService.getSkinScore(body.toJson().asJsonBody()).fetch()
    }

    /** The questions of the four skin tests, in test order. */
    fun skinTopic(): List<List<TestingTopic>>? = apiService.skinTopic(RequestBodyBuilder().build()).fetch()

    fun searchMain(): Search? = apiService.searchMain().fetch()

    /** Products, posts, articles and users that a keyword finds. */
    fun search(keyword: String): SearchProduct? = apiService.search(mapOf("keyword" to keyword).toJson().asJsonBody()).fetch()
}
