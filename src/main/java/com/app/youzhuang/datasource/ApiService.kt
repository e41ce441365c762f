/*
 * Declares the app's backend endpoints as a Retrofit interface, so each method only describes a
 * request and never sends one by itself. Every endpoint uses POST with a relative path, which is
 * resolved against the base URL of the Retrofit instance that creates this interface. Each method
 * returns an unexecuted Call wrapped around ApiResponse<T>; the caller must execute or enqueue it,
 * and must clone it to send it again. Requests go out in one of three forms: a Map<String, String>
 * body turned into bytes by the configured converter, a raw RequestBody sent as it is, or a
 * multipart form of named text parts plus file parts.
 */
package com.app.youzhuang.datasource

import com.app.youzhuang.app.network.ApiResponse
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.models.AlarmModel
import com.app.youzhuang.models.Article
import com.app.youzhuang.models.ArticleComment
import com.app.youzhuang.models.ArticleDetail
import com.app.youzhuang.models.ArticleList
import com.app.youzhuang.models.Banner
import com.app.youzhuang.models.BannerV2
import com.app.youzhuang.models.BrandList
import com.app.youzhuang.models.CarefullyChosen
import com.app.youzhuang.models.CarefullyChosenList
import com.app.youzhuang.models.Category
import com.app.youzhuang.models.CheckIn
import com.app.youzhuang.models.CircleRankingResponse
import com.app.youzhuang.models.Comment
import com.app.youzhuang.models.Community
import com.app.youzhuang.models.Concern
import com.app.youzhuang.models.CopyWriting
import com.app.youzhuang.models.DProduct
import com.app.youzhuang.models.EarnPointData
import com.app.youzhuang.models.ElementInfo
import com.app.youzhuang.models.Event
import com.app.youzhuang.models.EventData
import com.app.youzhuang.models.Follower
import com.app.youzhuang.models.GProduct
import com.app.youzhuang.models.GoodPoint
import com.app.youzhuang.models.HomeMenu
import com.app.youzhuang.models.HomeRecommend
import com.app.youzhuang.models.IsBinding
import com.app.youzhuang.models.Keyword
import com.app.youzhuang.models.MessageHavior
import com.app.youzhuang.models.NewFollowerListBase
import com.app.youzhuang.models.NewProduct
import com.app.youzhuang.models.NotificationModel
import com.app.youzhuang.models.Notify
import com.app.youzhuang.models.NotifyNumResponse
import com.app.youzhuang.models.NotifyResponse
import com.app.youzhuang.models.Order
import com.app.youzhuang.models.Point
import com.app.youzhuang.models.PointShop
import com.app.youzhuang.models.PopUp
import com.app.youzhuang.models.Product
import com.app.youzhuang.models.ProductForYou
import com.app.youzhuang.models.ProductRecent
import com.app.youzhuang.models.ProductSearch
import com.app.youzhuang.models.Rank
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.models.Review
import com.app.youzhuang.models.ReviewCommentList
import com.app.youzhuang.models.ReviewKeyword
import com.app.youzhuang.models.ReviewList
import com.app.youzhuang.models.Reviewer
import com.app.youzhuang.models.SProduct
import com.app.youzhuang.models.Search
import com.app.youzhuang.models.SearchProduct
import com.app.youzhuang.models.ShareConfig
import com.app.youzhuang.models.ShoppingAddress
import com.app.youzhuang.models.ShoppingAddressList
import com.app.youzhuang.models.ShowCaseBg
import com.app.youzhuang.models.ShowCaseList
import com.app.youzhuang.models.SkinTest
import com.app.youzhuang.models.SkinTestCheck
import com.app.youzhuang.models.SkinTestObject
import com.app.youzhuang.models.SkinTrouble
import com.app.youzhuang.models.TestingTopic
import com.app.youzhuang.models.Topic
import com.app.youzhuang.models.Topic1
import com.app.youzhuang.models.TopicComment
import com.app.youzhuang.models.TopicCommentHeart
import com.app.youzhuang.models.TopicCommentList
import com.app.youzhuang.models.User
import com.app.youzhuang.models.UserBlock
import com.app.youzhuang.models.UserProfile
import com.app.youzhuang.models.Version
import com.app.youzhuang.models.Welfare
import com.app.youzhuang.models.WelfareContras
import com.app.youzhuang.models.WelfareDetails
import com.app.youzhuang.models.form.ReviewFormResponse
import com.google.gson.internal.LinkedTreeMap

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Kotlin would compile a Map<String, RequestBody> parameter as Map<String, ? extends RequestBody>,
 * because RequestBody is not a final class, and Retrofit rejects wildcard parameter types when it
 * reads the signatures. This annotation removes those wildcards from every method in the
 * interface, so the multipart and body signatures stay valid for Retrofit.
 */
@JvmSuppressWildcards
interface ApiService {


    /***
     * 获取类目列表
     */
    @POST("article/get_category")
    fun articleGetCategory(): Call<ApiResponse<Category>>

    /**
     * Any paging or filter keys go in the map, and the data comes back as a plain list with no
     * paging wrapper, unlike the LoadMoreResponse endpoints.
     */
    @POST("article/article_list")
    fun articleList(@Body map: Map<String, String>): Call<ApiResponse<List<Article>>>

    /**
     * The server's reply is parsed into a single Topic1 object, not into a list.
     */
    @POST("community/topics")
    fun communityTopicList(@Body map: Map<String, String>): Call<ApiResponse<Topic1>>

    /**
     * The reply is wrapped in LoadMoreResponse, the paged form that other Rank list endpoints here
     * also use.
     */
    @POST("home_rank")
    fun homeRank(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<Rank>>>

    /**
     * Takes no request body; the call sends only the path and whatever default headers the client
     * adds.
     */
    @POST("home_rank_cate")
    fun homeRankCate(): Call<ApiResponse<List<RankCategory>>>

    /***
     * 文章详情
     */
    @POST("article/get_info_by_id")
    fun articleDetail(@Body map: Map<String, String>): Call<ApiResponse<ArticleDetail>>


    /***
     * 主评论列表
     */
    @POST("article/get_comment_main_list")
    fun articleCommentMainList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<ArticleComment>>>

    /***
     * 子评论列表
     */
    @POST("article/get_comment_sub_list_new")
    fun articleCommentSubList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<ArticleComment>>>

    /***
     * 评论
     */
    @POST("article/save_comment")
    fun articleSaveComment(@Body map: Map<String, String>): Call<ApiResponse<ArticleComment>>

    /***
     * 删除评论
     */
    @POST("article/remove_comment")
    fun articleRemoveComment(@Body map: Map<String, String>): Call<ApiResponse<Any?>>

    /***
     * 收藏文章
     */
    @POST("article/set_store_up")
    fun articleSetStoreUp(@Body map: Map<String, String>): Call<ApiResponse<Article>>

    /***
     * 点赞文章
     */
    @POST("article/set_thumbs_up")
    fun articleSetThumbsUp(@Body map: Map<String, String>): Call<ApiResponse<Article>>

    /***
     * 点赞评论
     */
    @POST("article/set_comment_thumbs_up")
    fun articleLikeComment(@Body map: Map<String, String>): Call<ApiResponse<ArticleComment>>

    /**
     * Each PartMap entry becomes one named text part and each array element becomes one file part;
     * an empty array sends the form with no files.
     */
    @Multipart
    @POST("article/set_article_complain")
    fun setArticleComplain(@PartMap map: Map<String, RequestBody>, @Part files: Array<MultipartBody.Part>): Call<ApiResponse<Any?>>

    /**
     * The request goes to article/set_comment_complain, so the path, not the method name, decides
     * which complaint the server records.
     */
    @Multipart
    @POST("article/set_comment_complain")
    fun reportArticleSave(@PartMap map: Map<String, RequestBody>, @Part files: Array<MultipartBody.Part>): Call<ApiResponse<Any?>>

    /**
     * The key-value map is turned into the request body, and the reply is parsed as one
     * ProductSearch object.
     */
    @POST("search_keyword")
    fun searchKeyword(@Body map: Map<String, String>): Call<ApiResponse<ProductSearch>>

    /***
     * 产品列表
     */
    @Multipart
    @POST("product/list")
    fun productList(@PartMap map: Map<String, RequestBody>): Call<ApiResponse<LoadMoreResponse<Product>>>

    /***
     * 收藏的产品列表
     */
    @POST("product/store_list")
    fun productScrapList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<SProduct>>>

    /**
     * This endpoint and the other login and registration endpoints below all parse their data into
     * User, so a caller can handle their results the same way.
     */
    @POST("user_login_sms")
    fun userLoginSMS(@Body map: Map<String, String>): Call<ApiResponse<User>>

    /**
     * The Kotlin name and the path differ here: wxLogin posts to wx_isphone.
     */
    @POST("wx_isphone")
    fun wxLogin(@Body map: Map<String, String>): Call<ApiResponse<User>>

    /**
     * bindPhone posts to wx_login; only the path string reaches the server.
     */
    @POST("wx_login")
    fun bindPhone(@Body map: Map<String, String>): Call<ApiResponse<User>>

    /**
     * Posts to user_login_phone and returns the signed-in User.
     */
    @POST("user_login_phone")
    fun login(@Body map: Map<String, String>): Call<ApiResponse<User>>

    /**
     * Posts to new_login, a single endpoint whose reply is also parsed as User.
     */
    @POST("new_login")
    fun loginOrRegister(@Body map: Map<String, String>): Call<ApiResponse<User>>

    /**
     * Sends no body, so whatever the server needs to identify the session has to come from headers
     * added elsewhere.
     */
    @POST("auth/logout")
    fun logout(): Call<ApiResponse<Any?>>

    /**
     * Posts to user_logoff; the reply carries no typed data.
     */
    @POST("user_logoff")
    fun cancelAccount(@Body map: Map<String, String>): Call<ApiResponse<Any?>>

    /**
     * Posts the request to send an SMS code; the reply carries no typed data.
     */
    @POST("verify_send_sms")
    fun verifySendSMS(@Body map: Map<String, String>): Call<ApiResponse<Any?>>

    /**
     * Unlike verifySendSMS, the data here is parsed as a String, so the server returns a text
     * value when the check succeeds.
     */
    @POST("verify_check_sms")
    fun verifyCheckSms(@Body map: Map<String, String>): Call<ApiResponse<String>>

    /**
     * The reply data is parsed as a String.
     */
    @POST("user/set_password")
    fun setPassword(@Body map: Map<String, String>): Call<ApiResponse<String>>

    /**
     * Registration returns a User, the same type the login endpoints return.
     */
    @POST("user_register_sms")
    fun register(@Body map: Map<String, String>): Call<ApiResponse<User>>

    /**
     * Posts to save_user_channel; the reply carries no typed data.
     */
    @POST("save_user_channel")
    fun saveUserChannel(@Body map: Map<String, String>): Call<ApiResponse<Any?>>

    /**
     * Takes no parameters and parses the data as a list of Banner.
     */
    @POST("banner")
    fun banner(): Call<ApiResponse<List<Banner>>>

    /**
     * Uses the same paged Rank wrapper as homeRank, but a different path.
     */
    @POST("ranking_list")
    fun rankingListByCate(
        @Body map: Map<String, String>
    ): Call<ApiResponse<LoadMoreResponse<Rank>>>

    /**
     * Returns the full Product, whose id and fields are chosen by the map keys.
     */
    @POST("product/detail")
    fun productDetail(@Body map: Map<String, String>): Call<ApiResponse<Product>>

    /**
     * Posts to article/article_content but reuses the ReviewList type that the product review
     * endpoints return.
     */
    @POST("article/article_content")
    fun getMyArticleReview(@Body map: Map<String, String>): Call<ApiResponse<ReviewList>>

    /**
     * Main reviews for a product come back in a ReviewList.
     */
    @POST("product/get_reviews")
    fun productGetListReview(@Body map: Map<String, String>): Call<ApiResponse<ReviewList>>

    /**
     * Liking a review returns the updated Review.
     */
    @POST("product/heart_review")
    fun productLikeReview(@Body map: Map<String, String>): Call<ApiResponse<Review>>

    /**
     * Posts to the _new path and returns a ReviewCommentList rather than a ReviewList.
     */
    @POST("product/get_second_reviews_new")
    fun productCommentSubList(@Body map: Map<String, String>): Call<ApiResponse<ReviewCommentList>>


    /**
     * Deletes a main review; the reply carries no typed data.
     */
    @POST("product/remove_main_review")
    fun productRemoveReview(@Body map: Map<String, String>): Call<ApiResponse<Any?>>

    /**
     * Deletes a second-level review; the reply carries no typed data.
     */
    @POST("product/remove_second_review")
    fun productRemoveSubReview(@Body map: Map<String, String>): Call<ApiResponse<Any?>>

    /**
     * Likes a second-level review and returns the updated Review, like productLikeReview does for
     * main reviews.
     */
    @POST("product/heart_sub_review")
    fun productLikeSubReview(@Body map: Map<String, String>): Call<ApiResponse<Review>>


    /**
     * Both this method and todayView parse ProductRecent, but they call different paths.
     */
    @POST("foryou/recent_view")
    fun getTodayList(): Call<ApiResponse<ProductRecent>>

    /**
     * Takes no body and posts to today_view.
     */
    @POST("today_view")
    fun todayView(): Call<ApiResponse<ProductRecent>>

    /**
     * A multipart report: text fields go in the map and attachments go in the files array.
     */
    @Multipart
    @POST("product/ReportSave")
    fun productCommentReport(
        @PartMap map: Map<String, RequestBody>,
        @Part files: Array<MultipartBody.Part>
    ): Call<ApiResponse<Any>>

    /**
     * A main review is sent as multipart so that images can go with the text fields; second-level
     * replies below use a plain map.
     */
    @Multipart
    @POST("product/save_main_review")
    fun productSaveMainReview(
        @PartMap map: Map<String, RequestBody>,
        @Part files: Array<MultipartBody.Part>
    ): Call<ApiResponse<Any>>


    /**
     * The only review save that returns typed data, ReviewFormResponse.
     */
    @POST("product/save_second_review")
    fun productSaveSubReview(
        @Body map: Map<String, String>
    ): Call<ApiResponse<ReviewFormResponse>>

    /**
     * Reads the alarm settings as an AlarmModel.
     */
    @POST("mypage_alarm")
    fun mypageAlarm(): Call<ApiResponse<AlarmModel>>

    /**
     * Sends the alarm on/off values as map entries.
     */
    @POST("mypage_alarm_onoff_ok")
    fun updateStateAlarm(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Takes no body and returns a CopyWriting object.
     */
    @POST("community/reade_copywriting")
    fun readeCopyWriting(): Call<ApiResponse<CopyWriting>>

    /**
     * Top-level comments, paged with LoadMoreResponse.
     */
    @POST("comment/list_main_new")
    fun commentList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<Comment>>>

    /**
     * Replies under a comment; same paged Comment wrapper as commentList.
     */
    @POST("comment/list_sub_new")
    fun commentSubList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<Comment>>>

    /**
     * Returns the saved Comment.
     */
    @POST("comment/savenew")
    fun commentSave(@Body map: Map<String, String>): Call<ApiResponse<Comment>>

    /**
     * Returns the Comment after the heart change.
     */
    @POST("comment/heart_save")
    fun commentHeartSave(@Body map: Map<String, String>): Call<ApiResponse<Comment>>

    /**
     * Removes a comment; the reply carries no typed data.
     */
    @POST("comment/remove")
    fun commentRemove(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Multipart report with text fields and optional evidence files.
     */
    @Multipart
    @POST("comment/report_save")
    fun commentReportSave(
        @PartMap map: Map<String, RequestBody>,
        @Part files: Array<MultipartBody.Part>
    ): Call<ApiResponse<Any>>

    /**
     * Posts to comment/report_remove with a plain map.
     */
    @POST("comment/report_remove")
    fun commentReportRemove(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Takes no body and returns a list of PointShop.
     */
    @POST("point_shop")
    fun pointShop(): Call<ApiResponse<List<PointShop>>>

    /**
     * Takes no body and returns a Point object.
     */
    @POST("mypage_point")
    fun mypagePoint(): Call<ApiResponse<Point>>

    /**
     * The reply data is untyped, so callers can only check status fields on ApiResponse.
     */
    @POST("product/browse")
    fun browseProduct(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * This method and the three DProduct endpoints that follow share the DProduct type, so one
     * model carries element, info, heart and store results.
     */
    @POST("product/get_elements")
    fun productGetElements(@Body map: Map<String, String>): Call<ApiResponse<DProduct>>

    /**
     * Posts to product/get_info.
     */
    @POST("product/get_info")
    fun productGetInfo(@Body map: Map<String, String>): Call<ApiResponse<DProduct>>

    /**
     * Returns an ElementInfo object.
     */
    @POST("product/get_element_info")
    fun productGetElementInfo(@Body map: Map<String, String>): Call<ApiResponse<ElementInfo>>

    /**
     * Returns the DProduct after the heart action.
     */
    @POST("product/heart_save")
    fun heartProduct(@Body map: Map<String, String>): Call<ApiResponse<DProduct>>

    /**
     * Returns the DProduct after the store action.
     */
    @POST("product/store_product")
    fun storeProduct(@Body map: Map<String, String>): Call<ApiResponse<DProduct>>

    /**
     * Takes no body and returns a ReviewKeyword object.
     */
    @POST("product/get_review_keywords")
    fun getReviewKeywords(): Call<ApiResponse<ReviewKeyword>>

    /**
     * The array elements are nullable; Retrofit skips null parts, so a fixed-size array with empty
     * slots uploads only the files that are present.
     */
    @Multipart
    @POST("community/save")
    fun saveCommunity(@PartMap map: Map<String, RequestBody>, @Part files: Array<MultipartBody.Part?>): Call<ApiResponse<Any>>

    /**
     * Takes no body and returns a Version.
     */
    @POST("mypage_version")
    fun checkVersionApp(): Call<ApiResponse<Version>>

    /**
     * Same Version result as checkVersionApp, but the server gets request fields through the map.
     */
    @POST("ver_manage")
    fun versionManager(@Body map: Map<String, String>): Call<ApiResponse<Version>>

    /**
     * Returns the unread counts as a NotifyNumResponse.
     */
    @POST("push/push_num")
    fun getMessageNum(): Call<ApiResponse<NotifyNumResponse>>

    /**
     * Posts to push/push_status with a map.
     */
    @POST("push/push_status")
    fun clearMessageNum(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Posts to push_save_device_id with a map.
     */
    @POST("push_save_device_id")
    fun pushSaveDeviceId(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Takes no body and returns a UserBlock.
     */
    @POST("get_block_user")
    fun getBlockUser(): Call<ApiResponse<UserBlock>>

    /**
     * Posts to remove_block_user with a map.
     */
    @POST("remove_block_user")
    fun removeBlockUser(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Returns the same UserProfile type as getProfile, but from mypage/get_my_info.
     */
    @POST("mypage/get_my_info")
    fun getProfileUpdate(): Call<ApiResponse<UserProfile>>

    /**
     * The file part is nullable; Retrofit omits a null part, so the text fields can be saved
     * without a new image.
     */
    @Multipart
    @POST("mypage/save_my_info")
    fun updateProfile(
        @PartMap part: Map<String, RequestBody>,
        @Part file: MultipartBody.Part?
    ): Call<ApiResponse<Any>>

    /**
     * Sends only a file part, which is omitted when null, leaving an empty multipart form.
     */
    @Multipart
    @POST("mypage_profile")
    fun updateImageProfile(
        @Part file: MultipartBody.Part?
    ): Call<ApiResponse<Any>>

    /**
     * The parameter is named map but holds a single file part, not a PartMap.
     */
    @Multipart
    @POST("mypage/save_bgimage")
    fun updateImageBgImage(
        @Part map: MultipartBody.Part?
    ): Call<ApiResponse<Any>>

    /**
     * Sends text fields plus an optional image, using the same form as updateProfile.
     */
    @Multipart
    @POST("product/fill_img")
    fun updateImageProduct(
        @PartMap part: Map<String, RequestBody>,
        @Part file: MultipartBody.Part?
    ): Call<ApiResponse<Any>>

    /**
     * Takes no body; posts to mypage_profile_del.
     */
    @POST("mypage_profile_del")
    fun deleteImageProfile(): Call<ApiResponse<Any>>

    /**
     * Posts to mypage/set_paw, a different path from updatePwd and setPassword.
     */
    @POST("mypage/set_paw")
    fun setPwd(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Posts to mypage/change_pwd with a map.
     */
    @POST("mypage/change_pwd")
    fun updatePwd(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Adds a follow; the reply carries no typed data.
     */
    @POST("mypage_add_follow")
    fun myPageAddFollow(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Removes a follow; the reply carries no typed data.
     */
    @POST("mypage_del_follow")
    fun myPageDelFollow(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Returns a NewFollowerListBase.
     */
    @POST("mypage_follow_list")
    fun myPageFollowList(@Body map: Map<String, String>): Call<ApiResponse<NewFollowerListBase>>

    /**
     * Uses the same NewFollowerListBase result as myPageFollowList.
     */
    @POST("others_follow_list")
    fun otherFollowList(@Body map: Map<String, String>): Call<ApiResponse<NewFollowerListBase>>

    /**
     * Takes a raw RequestBody, so the caller chooses its bytes and media type, and no converter
     * runs on it.
     */
    @POST("community/community_like")
    fun communityLike(
        @Body map: RequestBody
    ): Call<ApiResponse<LoadMoreResponse<Community>>>

    /**
     * Also takes a raw RequestBody, with the same paged Community result as communityLike.
     */
    @POST("community/list")
    fun communityList(
        @Body map: RequestBody
    ): Call<ApiResponse<LoadMoreResponse<Community>>>

    /**
     * Unlike communityList, this one sends a map that goes through the converter.
     */
    @POST("community/main_list")
    fun communityMainList(
        @Body map: Map<String, String>
    ): Call<ApiResponse<LoadMoreResponse<Community>>>

    /**
     * Returns a single Community.
     */
    @POST("community/detail")
    fun communityDetail(
        @Body map: Map<String, String>
    ): Call<ApiResponse<Community>>

    /**
     * Returns the Community after the heart change.
     */
    @POST("community/heart_save")
    fun communityHeartSave(
        @Body map: Map<String, String>
    ): Call<ApiResponse<Community>>

    /**
     * Paged Community list from community/tuijian_list.
     */
    @POST("community/tuijian_list")
    fun communityTuijianList(
        @Body map: Map<String, String>
    ): Call<ApiResponse<LoadMoreResponse<Community>>>

    /**
     * Returns the Community after the collection change.
     */
    @POST("community/collection_save")
    fun communityCollectionSave(
        @Body map: Map<String, String>
    ): Call<ApiResponse<Community>>

    /**
     * Takes no body and returns a Keyword.
     */
    @POST("community/keywords")
    fun communityKeywordList(): Call<ApiResponse<Keyword>>

    /**
     * Multipart report with text fields and attached files.
     */
    @Multipart
    @POST("community/report_save")
    fun communityReportSave(
        @PartMap map: Map<String, RequestBody>,
        @Part files: Array<MultipartBody.Part>
    ): Call<ApiResponse<Any>>

    /**
     * Posts to community/remove; the reply carries no typed data.
     */
    @POST("community/remove")
    fun communityRemove(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Posts to community/forward_save; the reply carries no typed data.
     */
    @POST("community/forward_save")
    fun communityDetailShare(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Posts to community/blockCommunity; the reply carries no typed data.
     */
    @POST("community/blockCommunity")
    fun blockCommunity(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Posts to community/blockUser; the reply carries no typed data.
     */
    @POST("community/blockUser")
    fun blockUser(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * The nickname check parses its data as a User, not as a yes/no flag.
     */
    @POST("nick_check")
    fun checkNickName(@Body map: Map<String, String>): Call<ApiResponse<User>>

    /**
     * The reply data is parsed as a String.
     */
    @POST("user_phone_check")
    fun checkPhone(@Body map: Map<String, String>): Call<ApiResponse<String>>

    /**
     * Posts to mypage_update_ok; the reply carries no typed data.
     */
    @POST("mypage_update_ok")
    fun update(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Posts to profile_update; the reply carries no typed data.
     */
    @POST("profile_update")
    fun updateInto(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * A third password path besides setPwd and updatePwd: user/change-password.
     */
    @POST("user/change-password")
    fun changePassword(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Paths in this group are spelled topci, and they must match the server as written.
     */
    @POST("comment/topci_heart")
    fun topicCommentHeart(@Body map: Map<String, String>): Call<ApiResponse<TopicCommentHeart>>

    /**
     * Returns a single Topic.
     */
    @POST("activity/activity_detail")
    fun topicDetail(@Body map: Map<String, String>): Call<ApiResponse<Topic>>

    /**
     * Takes no body and returns a list of Topic.
     */
    @POST("activity/topic")
    fun getTopicList(): Call<ApiResponse<List<Topic>>>

    /**
     * Main comments come back as a TopicCommentList, not in a LoadMoreResponse.
     */
    @POST("comment/topci_main_new")
    fun topicCommentList(@Body map: Map<String, String>): Call<ApiResponse<TopicCommentList>>

    /**
     * Replies under a topic comment, with the same TopicCommentList type.
     */
    @POST("comment/topci_sub_new")
    fun topicCommentSubList(@Body map: Map<String, String>): Call<ApiResponse<TopicCommentList>>

    /**
     * Returns the saved TopicComment.
     */
    @POST("comment/topci_save_new")
    fun topicCommentSave(@Body map: Map<String, String>): Call<ApiResponse<TopicComment>>

    /**
     * Posts to comment/topci_remove; the reply carries no typed data.
     */
    @POST("comment/topci_remove")
    fun topicCommentRemove(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Returns a ShareConfig for the map's keys.
     */
    @POST("share_copywriting")
    fun shareConfig(@Body map: Map<String, String>): Call<ApiResponse<ShareConfig>>

    /**
     * Uses the same Banner type as banner(), from activity_banner.
     */
    @POST("activity_banner")
    fun bannerActivity(): Call<ApiResponse<List<Banner>>>

    /**
     * Takes no body and returns a list of Event.
     */
    @POST("home_event_list")
    fun homeEventList(): Call<ApiResponse<List<Event>>>

    /**
     * Takes no body and returns an EventData wrapper.
     */
    @POST("activity/list")
    fun getActivityList(): Call<ApiResponse<EventData>>

    /**
     * Returns a plain list of Notify with no paging wrapper.
     */
    @POST("push/push_official_list")
    fun getMessageList(@Body map: Map<String, String>): Call<ApiResponse<List<Notify>>>

    /**
     * Takes no body and returns a NotifyResponse.
     */
    @POST("push/push_official_new")
    fun getMessage(): Call<ApiResponse<NotifyResponse>>

    /**
     * Paged NotificationModel list.
     */
    @POST("mypage_notify")
    fun getNotiList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<NotificationModel>>>

    /**
     * Takes no body and returns a list of PopUp.
     */
    @POST("popup")
    fun popup(): Call<ApiResponse<List<PopUp>>>

    /**
     * Paged Rank list from rank/list.
     */
    @POST("rank/list")
    fun skinRankingList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<Rank>>>

    /**
     * Retrofit sends this declared Content-Type in place of the media type the RequestBody was
     * built with, so the server always receives it as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("skin/get_score")
    fun getSkinScore(@Body map: RequestBody): Call<ApiResponse<SkinTestCheck>>

    /**
     * Takes no body and returns a SkinTest.
     */
    @POST("skin/get_all_score")
    fun getAllScore(): Call<ApiResponse<SkinTest>>

    /**
     * Paged Rank list, despite the name getSkinData.
     */
    @POST("rank/review_related_list")
    fun getSkinData(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<Rank>>>

    /**
     * The data is a nested list, an outer list of groups each holding TestingTopic entries.
     */
    @POST("mypage/skin_test")
    fun skinTopic(@Body map: Map<String, String>): Call<ApiResponse<List<List<TestingTopic>>>>

    /**
     * Returns a SkinTestObject.
     */
    @POST("mypage/skin")
    fun skinTips(@Body map: Map<String, String>): Call<ApiResponse<SkinTestObject>>

    /**
     * Takes no body and returns a list of Reviewer.
     */
    @POST("best_reviewer")
    fun bestReviewer(): Call<ApiResponse<List<Reviewer>>>

    /**
     * Takes a raw RequestBody and returns a CarefullyChosenList.
     */
    @POST("rank/boutique1")
    fun getBoutique(@Body map: RequestBody): Call<ApiResponse<CarefullyChosenList>>

    /**
     * Returns a single CarefullyChosen.
     */
    @POST("activity/experience")
    fun getCullingById(@Body map: Map<String, String>): Call<ApiResponse<CarefullyChosen>>

    /**
     * Takes no body and returns a list of SkinTrouble.
     */
    @POST("skin_trouble")
    fun skinTrouble(): Call<ApiResponse<List<SkinTrouble>>>

    /**
     * Returns a list of HomeRecommend.
     */
    @POST("home/recommend")
    fun getHomeRecommend(@Body map: Map<String, String>): Call<ApiResponse<List<HomeRecommend>>>

    /**
     * Posts to mypage/wx_binding with a map.
     */
    @POST("mypage/wx_binding")
    fun wxBinding(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Takes no body and returns an IsBinding.
     */
    @POST("mypage/is_binding")
    fun isBinding(): Call<ApiResponse<IsBinding>>

    /**
     * Overloaded: this version has no body and calls mypage.
     */
    @POST("mypage")
    fun getProfile(): Call<ApiResponse<UserProfile>>

    /**
     * With a map argument, Kotlin picks this overload, which calls community/topage instead.
     */
    @POST("community/topage")
    fun getProfile(@Body map: Map<String, String>): Call<ApiResponse<UserProfile>>

    /**
     * Returns the same UserProfile type as getProfile.
     */
    @POST("mypage/character")
    fun getCharacter(@Body map: Map<String, String>): Call<ApiResponse<UserProfile>>

    /**
     * Takes no body and returns a list of ShowCaseBg.
     */
    @POST("mypage/showcase_skin")
    fun getShowcaseBg(): Call<ApiResponse<List<ShowCaseBg>>>

    /**
     * Posts to mypage/myskin_update with a map.
     */
    @POST("mypage/myskin_update")
    fun setShowcaseSkin(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Takes no body and returns a list of HomeMenu.
     */
    @POST("home_icon")
    fun getHomeMenu(): Call<ApiResponse<List<HomeMenu>>>

    /**
     * Takes no body and returns a list of NewProduct.
     */
    @POST("new_product_list")
    fun newProductList(): Call<ApiResponse<List<NewProduct>>>

    /**
     * Points store list, with no body; getGoodListGold returns the same GoodPoint type from the
     * gold shop.
     */
    @POST("point_store/goods_list")
    fun getGoodListPoint(): Call<ApiResponse<GoodPoint>>

    /**
     * The gold shop list takes a map, unlike the points list.
     */
    @POST("gold/shop/list")
    fun getGoodListGold(@Body map: Map<String, String>): Call<ApiResponse<GoodPoint>>

    /**
     * Returns a GProduct.
     */
    @POST("point_store/goodsdetails")
    fun goodsDetails(@Body map: Map<String, String>): Call<ApiResponse<GProduct>>

    /**
     * A points exchange returns the resulting Order.
     */
    @POST("point_store/exchange_goods")
    fun changeGoods(@Body map: Map<String, String>): Call<ApiResponse<Order>>

    /**
     * A gold exchange returns an Order, like changeGoods.
     */
    @POST("gold/shop/exchange")
    fun changeGoodsGold(@Body map: Map<String, String>): Call<ApiResponse<Order>>

    /**
     * Returns a MutableList<Order>.
     */
    @POST("point_store/order_list")
    fun orderList(@Body map: Map<String, String>): Call<ApiResponse<MutableList<Order>>>

    /**
     * Returns a single Order.
     */
    @POST("point_store/order_detail")
    fun orderDetails(@Body map: Map<String, String>): Call<ApiResponse<Order>>

    /**
     * Posts to point_store/order_status; the reply carries no typed data.
     */
    @POST("point_store/order_status")
    fun confirmReceipt(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Returns a list of Welfare.
     */
    @POST("rank/welfare_one")
    fun getWelfare(@Body map: Map<String, String>): Call<ApiResponse<List<Welfare>>>

    /**
     * Returns a WelfareDetails.
     */
    @POST("rank/welfare_deatil_one")
    fun circleDetails(@Body map: Map<String, String>): Call<ApiResponse<WelfareDetails>>


    /**
     * Returns a list of WelfareContras.
     */
    @POST("rank/new_contrast")
    fun getWelfareContrast(@Body map: Map<String, String>): Call<ApiResponse<List<WelfareContras>>>

    /**
     * Returns a CircleRankingResponse.
     */
    @POST("rank/talent_list")
    fun talentList(@Body map: Map<String, String>): Call<ApiResponse<CircleRankingResponse>>

    /**
     * Takes no body and returns a CheckIn.
     */
    @POST("checkin/daily_check_in")
    fun dailyCheckIn(): Call<ApiResponse<CheckIn>>

    /**
     * Same CheckIn type as dailyCheckIn, but it reads the status instead of posting to the
     * check-in path.
     */
    @POST("checkin/get_status")
    fun checkInGetStatus(): Call<ApiResponse<CheckIn>>

    /**
     * Returns a User, not a CheckIn.
     */
    @POST("mypage_sign")
    fun checkInfoGetStatus(): Call<ApiResponse<User>>

    /**
     * Takes no body and returns a ProductForYou.
     */
    @POST("foryou_list")
    fun forYouList(): Call<ApiResponse<ProductForYou>>

    /**
     * Gson's LinkedTreeMap keeps the JSON object's key order, so the groups of Product lists stay
     * in the order the server sent them.
     */
    @POST("foryou/how_about")
    fun foryouHowAbout(): Call<ApiResponse<LinkedTreeMap<String, ArrayList<Product>>>>

    /**
     * Paged Product list from product/review_related_list.
     */
    @POST("product/review_related_list")
    fun productReviewRelatedList(
        @Body map: Map<String, String>
    ): Call<ApiResponse<LoadMoreResponse<Product>>>

    /**
     * Returns an EarnPointData.
     */
    @POST("mypage/integral_rule_new")
    fun checkInList(): Call<ApiResponse<EarnPointData>>

    /**
     * Returns the same EarnPointData type as checkInList.
     */
    @POST("mypage/product_sign_list")
    fun commentLog(): Call<ApiResponse<EarnPointData>>

    /**
     * Posts to mypage/product_sign; the reply carries no typed data.
     */
    @POST("mypage/product_sign")
    fun joinComment(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Posts to follow/save; the reply carries no typed data.
     */
    @POST("follow/save")
    fun followSave(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Posts to follow/remove; the reply carries no typed data.
     */
    @POST("follow/remove")
    fun followRemove(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Returns a single Follower.
     */
    @POST("follow/check")
    fun followCheck(@Body map: Map<String, String>): Call<ApiResponse<Follower>>

    /**
     * Paged Follower list.
     */
    @POST("follow/member_list")
    fun followMemberList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<Follower>>>

    /**
     * Paged Concern list from follow/my_community_list.
     */
    @POST("follow/my_community_list")
    fun followDiaryList(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<Concern>>>

    /**
     * Returns a ShowCaseList.
     */
    @POST("showcase")
    fun getShowcase(@Body map: Map<String, String>): Call<ApiResponse<ShowCaseList>>

    /**
     * This endpoint and the next two parse their data into the same MessageHavior list type, from
     * three push paths.
     */
    @POST("push/push_system")
    fun getPushSystem(@Body map: Map<String, String>): Call<ApiResponse<List<MessageHavior>>>

    /**
     * Posts to push/push_comment.
     */
    @POST("push/push_comment")
    fun getPushComment(@Body map: Map<String, String>): Call<ApiResponse<List<MessageHavior>>>

    /**
     * The path is push/push_herart, spelled as the server expects.
     */
    @POST("push/push_herart")
    fun getPushHerart(@Body map: Map<String, String>): Call<ApiResponse<List<MessageHavior>>>

    /**
     * Returns a single BannerV2, not a list.
     */
    @POST("activity/topic_img")
    fun topicBanner(): Call<ApiResponse<BannerV2>>

    /**
     * Posts to activity/vote; the reply carries no typed data.
     */
    @POST("activity/vote")
    fun topicVote(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Takes no body and returns a list of Category.
     */
    @POST("search_category_list")
    fun searchCategoryList(): Call<ApiResponse<List<Category>>>

    /**
     * Raw RequestBody search that returns a paged Product list.
     */
    @POST("search_category")
    fun searchCategory(@Body map: RequestBody): Call<ApiResponse<LoadMoreResponse<Product>>>

    /**
     * Returns a ReviewList.
     */
    @POST("product/my_published_review")
    fun getMyProductReview(@Body body: Map<String, String>): Call<ApiResponse<ReviewList>>

    /**
     * Returns the same ReviewList type as getMyProductReview.
     */
    @POST("community/community_content")
    fun getMyNotesReview(@Body body: Map<String, String>): Call<ApiResponse<ReviewList>>

    /**
     * This method, searchArticleList and searchUserList all post to community/search_list but
     * parse the data into different types; the caller must pick the one whose type matches what
     * its request body makes the server return.
     */
    @POST("community/search_list")
    fun searchCommunityList(@Body map: RequestBody): Call<ApiResponse<List<Community>>>

    /**
     * Paged Keyword list.
     */
    @POST("community/search_history_db")
    fun searchHistoryDB(@Body map: Map<String, String>): Call<ApiResponse<LoadMoreResponse<Keyword>>>

    /**
     * Same path as searchCommunityList, with the data parsed as a list of Article.
     */
    @POST("community/search_list")
    fun searchArticleList(@Body map: RequestBody): Call<ApiResponse<List<Article>>>

    /**
     * Same path again, with the data parsed as a list of User.
     */
    @POST("community/search_list")
    fun searchUserList(@Body map: RequestBody): Call<ApiResponse<List<User>>>

    /**
     * Takes no body and returns a list of NewProduct.
     */
    @POST("product/main_list")
    fun forYouHotSearchList(): Call<ApiResponse<List<NewProduct>>>

    /**
     * Raw RequestBody search that returns a SearchProduct.
     */
    @POST("search")
    fun search(@Body map: RequestBody): Call<ApiResponse<SearchProduct>>

    /**
     * Returns a BrandList.
     */
    @POST("product/brand")
    fun brandList(@Body map: Map<String, String>): Call<ApiResponse<BrandList>>

    /**
     * A barcode lookup returns a single Product.
     */
    @POST("search_barcode")
    fun searchBarcode(@Body map: Map<String, String>): Call<ApiResponse<Product>>

    /**
     * Takes no body and returns a Search.
     */
    @POST("search_main")
    fun searchMain(): Call<ApiResponse<Search>>

    /**
     * Saves an address from map fields; the reply carries no typed data.
     */
    @POST("mypage/address/save")
    fun updateShippingAddress(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Takes no body and returns a ShoppingAddressList.
     */
    @POST("mypage/address/list")
    fun shoppingAddressList(): Call<ApiResponse<ShoppingAddressList>>

    /**
     * Returns a single ShoppingAddress.
     */
    @POST("mypage/address/detail")
    fun getMyShippingAddress(@Body map: Map<String, String>): Call<ApiResponse<ShoppingAddress>>

    /**
     * Posts to mypage/address/remove; the reply carries no typed data.
     */
    @POST("mypage/address/remove")
    fun deleteShippingAddress(@Body map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Returns an ArticleList.
     */
    @POST("article/my_store_article")
    fun myStoreArticle(@Body map: Map<String, String>): Call<ApiResponse<ArticleList>>

    /**
     * Returns the same ArticleList type as myStoreArticle.
     */
    @POST("article/article_like")
    fun storeArticleLike(@Body map: Map<String, String>): Call<ApiResponse<ArticleList>>
}
