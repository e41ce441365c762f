package com.app.youzhuang.repositories

import android.support.core.di.Repository
import android.support.core.helpers.RequestBodyBuilder
import com.app.youzhuang.datasource.ApiService
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.app.MyApplication
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.extensions.scalePhoto
import com.app.youzhuang.extensions.toImagePart
import com.app.youzhuang.models.CheckIn
import com.app.youzhuang.models.EarnPointData
import com.app.youzhuang.models.Follower
import com.app.youzhuang.models.GoodPoint
import com.app.youzhuang.models.Order
import com.app.youzhuang.models.ShowCaseBg
import com.app.youzhuang.models.ShowCaseList
import com.app.youzhuang.models.SkinTestObject
import com.app.youzhuang.models.User
import com.app.youzhuang.models.UserProfile

/** Account requests: logging in and the user's own data. */
class AuthRepository(
    private val appCache: AppCache,
    private val apiService: ApiService
) : Repository {

    /** Logs in by phone and password; the user is kept in AppCache. */
    fun login(phone: String, password: String): User? {
        val builder = RequestBodyBuilder().put("phone", phone).put("password", password)
        return apiService.login(builder.build()).fetch()?.also { appCache.user = it }
    }

    /** The logged-in user's own profile. */
    val profile: UserProfile?
        get() = apiService.getProfile().fetch()

    /** The score ranges and types of the four skin tests. */
    val skinTestObject: SkinTestObject?
        get() = apiService.skinTips(RequestBodyBuilder().build()).fetch()

    /** Another user's profile page. */
    fun getProfileById(id: Int): UserProfile? = apiService.getProfile(mapOf("id" to id).asFields()).fetch()

    fun getShowcaseList(page: Int, ageGroupId: String, districtId: Int, areaId: Int): ShowCaseList? =
        apiService.getShowcase(mapOf("page" to page, "age_group_id" to ageGroupId, "district_id" to districtId, "area_id" to areaId).asFields()).fetch()

    fun getShowcaseBgList(): List<ShowCaseBg>? = apiService.getShowcaseBg().fetch()

    fun setShowcaseSkin(skinId: Int): Any? = apiService.setShowcaseSkin(mapOf("skin_id" to skinId).asFields()).fetch()

    /** Logs out on the server, then here. */
    fun logout(): Any? = apiService.logout().fetch().also { appCache.logout() }

    /** Replaces the avatar with the picture at [path]. */
    fun updateImageProfile(path: String): Any? = apiService.updateImageProfile(path.scalePhoto(MyApplication.context).toImagePart("file")).fetch()

    fun updateImageBgImage(path: String): Any? = apiService.updateImageBgImage(path.scalePhoto(MyApplication.context).toImagePart("file")).fetch()

    fun deleteImageProfile(): Any? = apiService.deleteImageProfile().fetch()

    fun followSave(userId: Int): Any? = apiService.followSave(mapOf("id" to userId).asFields()).fetch()

    fun followRemove(userId: Int): Any? = apiService.followRemove(mapOf("id" to userId).asFields()).fetch()

    /** A user's follows (type 1) or fans (type 2), a page at a time. */
    fun followMemberList(userId: Int, type: Int, page: Int): LoadMoreResponse<Follower>? =
        apiService.followMemberList(mapOf("id" to userId, "type" to type, "page" to page).asFields()).fetch()

    fun checkInGetStatus(): CheckIn? = apiService.checkInGetStatus().fetch()

    fun dailyCheckIn(): CheckIn? = apiService.dailyCheckIn().fetch()

    fun checkInList(): EarnPointData? = apiService.checkInList().fetch()

    /** The point mall's goods, in points (type 1) or gold (any other). */
    fun getGoodList(type: Int, activity: String): GoodPoint? =
        if (type == 1) apiService.getGoodListGold(mapOf("activity" to activity).asFields()).fetch() else apiService.getGoodListPoint().fetch()

    fun changeGoods(type: Int, goodId: Int): Order? {
        val body = mapOf("id" to goodId).asFields()
        return (if (type == 1) apiService.changeGoodsGold(body) else apiService.changeGoods(body)).fetch()
    }

    fun commentLog(): EarnPointData? = apiService.commentLog().fetch()

    fun joinComment(id: String): Any? = apiService.joinComment(mapOf("id" to id).asFields()).fetch()
}
