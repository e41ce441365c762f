package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import android.support.core.helpers.map

import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.models.form.SearchForm
import com.app.youzhuang.repositories.AuthRepository
import com.app.youzhuang.repositories.CommunityRepository
import com.app.youzhuang.repositories.HomeRepository
import com.app.youzhuang.repositories.ProductRepository
import com.app.youzhuang.repositories.RankRepository

/**
 * The repositories are plain constructor parameters, not properties, and are reachable only
 * because the initializer lambdas below capture them.
 */
class RankViewModel(
    rankRepository: RankRepository,
    homeRepository: HomeRepository,
    communityRepository: CommunityRepository,
    authRepository: AuthRepository,
    productRepository: ProductRepository
) : AppViewModel() {

    /**
     * Every field pair below follows one pattern: the screen posts to a SingleLiveEvent, and the
     * matching Success value comes from mapping it through a lambda that calls one repository
     * method. The first argument to map (refreshLoading, loading, or none) varies from pair to
     * pair.
     */
    val forYouList = SingleLiveEvent<Void>()
    val forYouListSuccess = forYouList.map(refreshLoading) { rankRepository.getForYouList() }

    val productRecent = SingleLiveEvent<Void>()
    val productRecentSuccess = productRecent.map(refreshLoading) { rankRepository.getProductRecent() }

    val communityMainList = SingleLiveEvent<Void>()
    val communityMainListSuccess = communityMainList.map(refreshLoading) { homeRepository.communityMainList() }

    val foryouHowAbout = SingleLiveEvent<Void>()
    val foryouHowAboutSuccess = foryouHowAbout.map(refreshLoading) { rankRepository.getForYouHowAbout() }

    val newProductList = SingleLiveEvent<Void>()
    /**
     * newProductList, forYouHotSearchList, both profile pairs and searchCategoryList pass no
     * loading argument to map, unlike the pairs around them.
     */
    val newProductListSuccess = newProductList.map { rankRepository.getNewProductList() }

    val forYouHotSearchList = SingleLiveEvent<Void>()
    val forYouHotSearchListSuccess = forYouHotSearchList.map { rankRepository.getForYouHotSearchist() }

    val getProfileById = SingleLiveEvent<Int>()
    /**
     * The posted Int goes straight to getProfileById as it.
     */
    val getProfileByIdSuccess = getProfileById.map { authRepository.getProfileById(it) }

    val getProfile = SingleLiveEvent<Void>()
    val getProfileSuccess = getProfile.map { rankRepository.getProfile() }

    /**
     * The payload order is (page, cate_id), so posting Pair(2, "5") sends page=2 and cate_id="5".
     * A null payload makes it!! throw a NullPointerException.
     */
    val rankingListByCate = SingleLiveEvent<Pair<Int, String>>()
    val rankingListByCateSuccess = rankingListByCate.map(refreshLoading) {
        rankRepository.rankingListByCate(
            params = mapOf("page" to it!!.first, "cate_id" to it.second)
        )
    }

    /**
     * The Triple order is (page, cate_id, district_id), and the third slot becomes district_id.
     */
    val skinRankingList = SingleLiveEvent<Triple<Int, String, Int>>()
    val skinRankingListSuccess = skinRankingList.map(refreshLoading) {
        rankRepository.skinRankingList(
            params = mapOf("page" to it!!.first, "cate_id" to it.second, "district_id" to it.third)
        )
    }

    /**
     * Here the middle slot is skin_id and the last is cate_id, so Triple(1, 4, 7) sends page=1,
     * skin_id=4, cate_id=7.
     */
    val getSkinData = SingleLiveEvent<Triple<Int, Int, Int>>()
    val getSkinDataSuccess = getSkinData.map(refreshLoading) {
        rankRepository.getSkinData(
            params = mapOf("page" to it!!.first, "skin_id" to it.second, "cate_id" to it.third)
        )
    }

    val getAgeData = SingleLiveEvent<Pair<Int, Int>>()
    val getAgeDataSuccess = getAgeData.map(refreshLoading) {
        rankRepository.getAgeData(
            params = mapOf("page" to it!!.first, "age_group_id" to it.second)
        )
    }

    /**
     * The types are swapped compared with rankingListByCate: page is the String and cate_id is the
     * Int, so Pair("1", 7) sends page="1" and cate_id=7.
     */
    val rankingAllList = SingleLiveEvent<Pair<String, Int>>()
    val rankingAllListSuccess = rankingAllList.map(refreshLoading) {
        rankRepository.rankingAllList(
            params = mapOf("page" to it!!.first, "cate_id" to it.second)
        )
    }

    val searchCategoryList = SingleLiveEvent<Void>()
    val searchCategoryListSuccess = searchCategoryList.map { homeRepository.searchCategoryList() }

    val homeRankCate = SingleLiveEvent<Void>()
    val homeRankCateSuccess = homeRankCate.map(refreshLoading) { homeRepository.homeRankCate() }

    /**
     * Unlike the other sources, this one is a SearchForm object rather than a SingleLiveEvent, and
     * the mapped value hands the form itself to searchList.
     */
    val searchForm = SearchForm()
    val searchFormSuccess = searchForm.map(refreshLoading) { homeRepository.searchList(it) }

    val todayView = SingleLiveEvent<Void>()
    val todayViewSuccess = todayView.map(refreshLoading) { homeRepository.homeTodayView() }

    val articleList = SingleLiveEvent<Pair<String, String>>()
    val articleListSuccess = articleList.map(refreshLoading) {
        // A null payload throws at first!!. Otherwise first becomes cateId and second becomes
        // type.
        communityRepository.articleList(cateId = it?.first!!, type = it?.second)
    }

    val articleList1 = SingleLiveEvent<Triple<String,String, String>>()
    val articleList1Success = articleList1.map(refreshLoading) {
        // The Triple fills cateId1, cateId2 and type in order, using named arguments on the same
        // articleList method as above.
        communityRepository.articleList(cateId1 = it?.first!!, cateId2 = it?.second,type = it?.third)
    }

    val talentList = SingleLiveEvent<Pair<String,String>>()
    val talentListSuccess = talentList.map(refreshLoading) {
        // The Pair order is (page, talentId), and both are Strings.
        communityRepository.talentList(page = it!!.first, talentId = it.second)
    }

    /**
     * The payload is nested as Pair(Pair(page, ageGroupId), Pair(districtId, areaId)). For
     * example, Pair(Pair(1, "3"), Pair(4, 9)) calls getShowcaseList with page=1, ageGroupId="3",
     * districtId=4, areaId=9.
     */
    val getShowcaseList = SingleLiveEvent<Pair<Pair<Int,String>, Pair<Int,Int>>>()
    /**
     * The three showcase pairs pass loading to map rather than refreshLoading.
     */
    val getShowcaseSuccess = getShowcaseList.map(loading) {
        authRepository.getShowcaseList(page = it!!.first.first, ageGroupId = it.first.second, districtId = it.second.first, areaId = it.second.second)
    }

    val getShowcaseBgList = SingleLiveEvent<Void>()
    val getShowcaseBgSuccess = getShowcaseBgList.map(loading) {
        authRepository.getShowcaseBgList()
    }

    val setShowcaseSkin = SingleLiveEvent<Int>()
    val setShowcaseSkinSuccess = setShowcaseSkin.map(loading) {
        // The posted Int is passed on unchanged as skinId.
        authRepository.setShowcaseSkin(skinId = it)
    }

    val bannerActivity = SingleLiveEvent<Void>()
    val bannerActivitySuccess = bannerActivity.map(refreshLoading) {
        productRepository.getBannerActivity()
    }
}
