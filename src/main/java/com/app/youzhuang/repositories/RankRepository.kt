package com.app.youzhuang.repositories

import android.support.core.di.Repository
import android.support.core.helpers.RequestBodyBuilder
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.datasource.ApiService
import com.app.youzhuang.models.NewProduct
import com.app.youzhuang.models.Product
import com.app.youzhuang.models.ProductForYou
import com.app.youzhuang.models.ProductRecent
import com.app.youzhuang.models.UserProfile
import com.google.gson.internal.LinkedTreeMap
import com.app.youzhuang.models.Rank

/** Ranking requests: rankings by category, skin and age, and the for-you lists. */
class RankRepository(private val apiService: ApiService) : Repository {

    fun getForYouList(): ProductForYou? = apiService.forYouList().fetch()

    fun getProductRecent(): ProductRecent? = apiService.getTodayList().fetch()

    /** The "how about" pages: each title with its products. */
    fun getForYouHowAbout(): LinkedTreeMap<String, ArrayList<Product>>? = apiService.foryouHowAbout().fetch()

    fun getNewProductList(): List<NewProduct>? = apiService.newProductList().fetch()

    fun getForYouHotSearchist(): List<NewProduct>? = apiService.forYouHotSearchList().fetch()

    fun getProfile(): UserProfile? = apiService.getProfile().fetch()

    fun rankingListByCate(params: Map<String, Any>): LoadMoreResponse<Rank>? = apiService.rankingListByCate(params.asFields()).fetch()

    fun skinRankingList(params: Map<String, Any>): LoadMoreResponse<Rank>? = apiService.skinRankingList(params.asFields()).fetch()

    fun getSkinData(params: Map<String, Any>): LoadMoreResponse<Rank>? = apiService.getSkinData(params.asFields()).fetch()

    fun getAgeData(params: Map<String, Any>): LoadMoreResponse<Rank>? = apiService.skinRankingList(params.asFields()).fetch()

    fun rankingAllList(params: Map<String, Any>): LoadMoreResponse<Rank>? = apiService.rankingListByCate(params.asFields()).fetch()

    /** A page of [limit] of a category's ranking for a skin type (0: all). */
    fun skinRankingList(page: Int, limit: Int, category: String, skinType: Int): LoadMoreResponse<Rank>? =
        skinRankingList(mapOf("page" to page, "limit" to limit, "cate_id" to category, "skin_id" to skinType))

    fun productRecent(): ProductRecent? = apiService.getTodayList().fetch()

    /** A page of the ranking by skin type; null parts are left out. */
    fun skinRankingList(page: Int?, category: String?, skinType: Int?): LoadMoreResponse<Rank>? {
        val builder = RequestBodyBuilder()
        page?.let { builder.put("page", it.toString()) }
        category?.let { builder.put("cate_id", it) }
        skinType?.let { builder.put("skin_id", it.toString()) }
        return apiService.skinRankingList(builder.build()).fetch()
    }

    /** The week's ranking of a category; "0" is all of them. */
    fun homeRankingList(category: String): LoadMoreResponse<Rank>? =
        apiService.rankingListByCate(RequestBodyBuilder().put("cate_id", category).build()).fetch()
}
