/*
 * Wraps product, review, welfare and banner endpoints of ApiService in blocking methods, each
 * turning its arguments into a request and the reply into a typed model or an exception. Every
 * method follows the same path: fields go into a RequestBodyBuilder form, a multipart body with
 * scaled image parts, or (in getBoutique) a hand-built JSON body, and execute() runs the Retrofit
 * call on the calling thread. Transport failures are translated into TimeoutException or
 * LocalIOException, HTTP errors go to handleResponseError, and the ApiResponse envelope's status
 * is checked before a payload is taken. Any User objects in the envelope get its loginStatus
 * copied onto them, and the payload is the first non-null envelope field, cast to the method's
 * return type. The class keeps no mutable state, so methods can be called in any order, but each
 * one blocks until the server answers.
 */
package com.app.youzhuang.repositories

import android.content.Context
import android.net.Uri
import android.support.core.di.Repository
import android.support.core.helpers.RequestBodyBuilder
import com.app.youzhuang.app.MyApplication
import com.app.youzhuang.app.network.ApiResponse
import com.app.youzhuang.datasource.ApiService
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.extensions.ApiException
import com.app.youzhuang.extensions.LocalIOException
import com.app.youzhuang.extensions.NetworkException
import com.app.youzhuang.extensions.NotBindPhoneException
import com.app.youzhuang.extensions.buildMultipart
import com.app.youzhuang.extensions.getFilePath
import com.app.youzhuang.extensions.handleResponseError
import com.app.youzhuang.extensions.scalePhoto
import com.app.youzhuang.extensions.toImagePart
import com.app.youzhuang.models.Banner
import com.app.youzhuang.models.CarefullyChosen
import com.app.youzhuang.models.CarefullyChosenList
import com.app.youzhuang.models.DProduct
import com.app.youzhuang.models.ElementInfo
import com.app.youzhuang.models.GProduct
import com.app.youzhuang.models.Review
import com.app.youzhuang.models.ReviewCommentList
import com.app.youzhuang.models.ReviewKeyword
import com.app.youzhuang.models.ReviewList
import com.app.youzhuang.models.User
import com.app.youzhuang.models.Welfare
import com.app.youzhuang.models.WelfareContras
import com.app.youzhuang.models.WelfareDetails
import com.app.youzhuang.models.form.ReportCommentForm
import com.app.youzhuang.models.form.ReviewForm
import com.app.youzhuang.models.form.ReviewFormResponse
import com.app.youzhuang.models.form.SearchForm
import jackmego.com.jieba_android.JiebaSegmenter
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * Holds only constructor-injected collaborators: apiService makes every request, and context is
 * used by updateImage to resolve and scale the picked image. The multipart review and report
 * uploads scale their photos with MyApplication.context instead.
 */
class ProductRepository(
    private val appCache: AppCache,
    private val apiService: ApiService,
    private val context: Context
) : Repository {

    /**
     * Requests details for productID and returns the envelope's payload as a DProduct, or null
     * when every payload field of the envelope is null.
     */
    fun productGetInfo(productID: Int, userId: Int?): DProduct? {
        val builder = RequestBodyBuilder().apply {
            put("product_id", productID.toString())
            // The user id is optional. userId = null or userId = 0 produces a body with product_id
            // alone, while userId = 7 also adds user_id = "7".
            if(userId != null && userId != 0)
                put("user_id", userId.toString())
        }

        // This only builds the Retrofit call. Nothing goes over the network until execute() runs
        // below.
        val call = apiService.productGetInfo(builder.build())
        // The response is declared outside the try so it is definitely assigned after it. Every
        // catch branch throws, so the code below only ever runs with a real response.
        val response: Response<ApiResponse<DProduct>>

        // execute() is Retrofit's synchronous call and blocks the calling thread until the reply
        // arrives or fails, so this method must run off the Android main thread.
        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        // A non-2xx HTTP status is handed to handleResponseError. If that call returns normally,
        // execution falls through and the body is still read below.
        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        // A successful HTTP reply that parsed to no body becomes a NetworkException, not a null
        // result. Null results only come from an envelope whose payload fields are all null.
        val json = response.body() ?: throw NetworkException("Body null")
        // Because && binds tighter than ||, this reads: status "1" with an error_code other than
        // "50007" or "50009", or status "1" on the one listed URL whatever the code, or status
        // "fail". A null error_code counts as "other". For example, status "1" with error_code
        // "50007" on any other URL is false and the method carries on. Status "1" with error_code
        // "40001" throws, status "fail" always throws, and status "0" never throws here.
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            // The message is error_message, falling back to message. If both are null, a
            // NullPointerException is thrown in place of the ApiException.
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            // Status "210" is tested only after the ApiException condition has failed, and it uses
            // the same message fallback, including the NullPointerException when both messages are
            // null.
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        // The is-check already excludes null. When user is a User, the envelope-level loginStatus
        // is written onto it, or an empty string when the envelope has none, so the object handed
        // back below has already been mutated.
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        // Same copy for userRegister, so whichever of the two user fields ends up as the payload
        // carries the envelope's loginStatus.
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        // The payload is the first non-null of data, user, successValue, paginator, error_code,
        // success, userRegister and response, in that order. It is then cast to DProduct?. For
        // example, data null with user set returns user, and all eight null returns null.
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as DProduct?
    }

    /**
     * Runs the same request-and-envelope steps as productGetInfo for goods. The id is sent under
     * the key "id" and the payload is cast to GProduct?.
     */
    fun goodsDetails(goodID: Int): GProduct? {
        val builder = RequestBodyBuilder().apply {
            put("id", goodID.toString())
        }

        val call = apiService.goodsDetails(builder.build())
        val response: Response<ApiResponse<GProduct>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as GProduct?
    }

    /**
     * Sends productID as product_id to the storeProduct endpoint and casts the chosen envelope
     * field to DProduct?. The body is built with chained put calls, which gives the same
     * single-field form as an apply block.
     */
    fun storeProduct(productID: Int): DProduct? {

        val call = apiService.storeProduct(
            RequestBodyBuilder()
                .put("product_id", productID.toString())
                .build()
        )
        val response: Response<ApiResponse<DProduct>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as DProduct?
    }

    /**
     * Deletes either a top-level review or a sub-review. isSub picks both the endpoint and the
     * body key, and the payload is returned uncast as Any?.
     */
    fun productRemoveReview(reviewID: Int, isSub: Boolean): Any? {
        // call and response are vals with deferred assignment. Each is assigned exactly once
        // inside whichever branch runs.
        val call: Call<ApiResponse<Any?>>
        val response: Response<ApiResponse<Any?>>

        if (isSub) {
            // Sub-review branch: the id is sent as review_memo_id to productRemoveSubReview.
            call = apiService.productRemoveSubReview(
                RequestBodyBuilder()
                    .put("review_memo_id", reviewID.toString())
                    .build()
            )

            // Each branch repeats the whole execute, check and select sequence and returns from
            // inside itself, so nothing after the if/else ever runs.
            try {
                response = call.execute()
            } catch (e: SocketTimeoutException) {
                throw TimeoutException()
            } catch (e: Throwable) {
                throw LocalIOException(e)
            }

            if (!response.isSuccessful) {
                handleResponseError(response)
            }

            val json = response.body() ?: throw NetworkException("Body null")
            if (
                (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                        "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
            )
                throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
            else if (json.status == "210")
                throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
            if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
            if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
            // There is no cast here, so the caller receives whichever envelope field was first
            // non-null. That may be a User or the error_code value as easily as data.
            return json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response
        } else {
            // Top-level branch: the same id goes out as review_id to productRemoveReview, and the
            // remaining steps mirror the sub-review branch.
            call = apiService.productRemoveReview(
                RequestBodyBuilder()
                    .put("review_id", reviewID.toString()).build()
            )

            try {
                response = call.execute()
            } catch (e: SocketTimeoutException) {
                throw TimeoutException()
            } catch (e: Throwable) {
                throw LocalIOException(e)
            }

            if (!response.isSuccessful) {
                handleResponseError(response)
            }

            val json = response.body() ?: throw NetworkException("Body null")
            if (
                (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                        "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
            )
                throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
            else if (json.status == "210")
                throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
            if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
            if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
            return json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response

        }

    }

    /**
     * Likes a review or sub-review, with isSub choosing endpoint and key exactly as in
     * productRemoveReview. Both branches cast the payload to Review?.
     */
    fun productLikeReview(reviewID: Int, isSub: Boolean): Review? {
        val call: Call<ApiResponse<Review>>
        val response: Response<ApiResponse<Review>>
        if (isSub) {
            // review_memo_id identifies the sub-review to like.
            call = apiService.productLikeSubReview(
                RequestBodyBuilder()
                    .put("review_memo_id", reviewID.toString()).build()
            )

            try {
                response = call.execute()
            } catch (e: SocketTimeoutException) {
                throw TimeoutException()
            } catch (e: Throwable) {
                throw LocalIOException(e)
            }

            if (!response.isSuccessful) {
                handleResponseError(response)
            }

            val json = response.body() ?: throw NetworkException("Body null")
            if (
                (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                        "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
            )
                throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
            else if (json.status == "210")
                throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
            if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
            if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
            return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as Review?

        } else {
            // review_id identifies the top-level review to like.
            call = apiService.productLikeReview(
                RequestBodyBuilder()
                    .put("review_id", reviewID.toString())
                    .build()
            )

            try {
                response = call.execute()
            } catch (e: SocketTimeoutException) {
                throw TimeoutException()
            } catch (e: Throwable) {
                throw LocalIOException(e)
            }

            if (!response.isSuccessful) {
                handleResponseError(response)
            }

            val json = response.body() ?: throw NetworkException("Body null")
            if (
                (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                        "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
            )
                throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
            else if (json.status == "210")
                throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
            if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
            if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
            return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as Review?
        }
    }

    /**
     * Fetches the review keyword data with no request body and returns the payload as
     * ReviewKeyword?.
     */
    fun getReviewKeywords():ReviewKeyword? {
        val call = apiService.getReviewKeywords()

        val response: Response<ApiResponse<ReviewKeyword>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as ReviewKeyword?
    }

    /**
     * Posts a new main review as a multipart request. The text fields share one map produced by
     * buildMultipart, and every attached image becomes a separate file part.
     */
    fun productSaveMainReview(form: ReviewForm): Any? {
        // Part names follow list position: three entries in form.files become files[0], files[1]
        // and files[2], and an empty list sends no file parts. grade, type and product_id are
        // converted with toString, while content and keyword_id are passed to put as they are.
        val call = apiService.productSaveMainReview(
            map = RequestBodyBuilder()
                .put("product_id", form.product_id.toString())
                .put("grade", form.grade.toString())
                .put("content", form.content)
                .put("keyword_id", form.keyword_id)
                .put("type", form.type.toString())
                .buildMultipart(),
            files = form.files.map {
                // Each file is scaled with the application context, and scalePhoto's result, not
                // the original entry, is what toImagePart turns into a part. The scaling runs
                // before the call object is even created.
                it.scalePhoto(MyApplication.context)
            }.toMutableList().mapIndexed { i, path ->
                path.toImagePart("files[$i]")
            }.toTypedArray()

        )

        // The envelope is typed ApiResponse<Any>, so the payload returned at the end is whatever
        // the server sent, uncast.
        val response: Response<ApiResponse<Any>>

        try {
            // All image scaling has already finished on this thread by this point, so large photos
            // add to the time this method blocks.
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response

    }

    /**
     * Requests element data for a product by product_id and returns it as DProduct?, the same
     * model productGetInfo produces.
     */
    fun productGetElements(productID: Int): DProduct? {
        val call = apiService.productGetElements(
            RequestBodyBuilder()
                .put("product_id", productID.toString()).build()
        )

        val response: Response<ApiResponse<DProduct>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as DProduct?

    }

    /**
     * Looks up a single element by element_id and casts the payload to ElementInfo?.
     */
    fun productGetElementInfo(elementID: Int):ElementInfo? {
        val call = apiService.productGetElementInfo(
            RequestBodyBuilder()
                .put("element_id", elementID.toString()).build()
        )

        val response: Response<ApiResponse<ElementInfo>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as ElementInfo?

    }

    /**
     * Pages through a product's reviews. product_id, limit, offset and orderby_like all come from
     * the form and are sent as strings, so page size, position and ordering are entirely decided
     * by the caller.
     */
    fun productGetListReview(form: ReviewForm): ReviewList? {
        val call = apiService.productGetListReview(
            RequestBodyBuilder()
                .put("product_id", form.product_id.toString())
                .put("limit", form.limit.toString())
                .put("offset", form.offset.toString())
                .put("orderby_like", form.orderby_like.toString())
                .build()
        )

        val response: Response<ApiResponse<ReviewList>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as ReviewList?

    }

    /**
     * Sends pro_No to the browse endpoint. The envelope is typed Any, and the chosen field is
     * returned uncast.
     */
    fun browseProduct(pro_No: Int): Any? {
        val call = apiService.browseProduct(
            RequestBodyBuilder()
                .put("pro_No", pro_No.toString())
                .build()
        )
        val response: Response<ApiResponse<Any>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response

    }

    /**
     * Requests the getMyProductReview list with limit fixed at 10; only offset comes from the
     * caller. A caller stepping by the page size would pass 0, then 10, then 20.
     */
    fun getMyProductReview(offset: Int): ReviewList? {
        val call = apiService.getMyProductReview(
            RequestBodyBuilder()
                .put("limit", 10.toString())
                .put("offset", offset.toString())
                .build()
        )

        val response: Response<ApiResponse<ReviewList>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as ReviewList?

    }

    /**
     * Uses the same fixed limit of 10 and the caller's offset, but against getMyNotesReview. The
     * payload is cast to ReviewList?.
     */
    fun getMyNotesReview(offset: Int):ReviewList? {
        val call = apiService.getMyNotesReview(
            RequestBodyBuilder()
                .put("limit", 10.toString())
                .put("offset", offset.toString())
                .build()
        )
        val response: Response<ApiResponse<ReviewList>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as ReviewList?

    }

    /**
     * Uses the same fixed-limit paging against getMyArticleReview. The three "My" list methods
     * differ only in which ApiService call they make.
     */
    fun getMyArticleReview(offset: Int):ReviewList? {
        val call = apiService.getMyArticleReview(
            RequestBodyBuilder()
                .put("limit", 10.toString())
                .put("offset", offset.toString())
                .build()
        )
        val response: Response<ApiResponse<ReviewList>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as ReviewList?

    }

    /**
     * Saves a reply under a review. content and review_id are always sent, taken from form.content
     * and form.reviewId.
     */
    fun productSaveSubReview(form: ReviewForm):ReviewFormResponse? {

        val builder = RequestBodyBuilder()
            .put("content", form.content)
            .put("review_id", form.reviewId.toString())
        // review_memo_id is added only when it is non-zero. form.review_memo_id = 0 sends just
        // content and review_id, while 15 also sends review_memo_id = "15".
        if (form.review_memo_id != 0) builder.put("review_memo_id", form.review_memo_id.toString())
        val call = apiService.productSaveSubReview(
            builder.build()
        )
        val response: Response<ApiResponse<ReviewFormResponse>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        // The payload is cast to ReviewFormResponse?, or is null when every envelope payload field
        // is null.
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as ReviewFormResponse?

    }

    /**
     * Loads sub-comments of one review. commentIdx is sent under the key review_id, and limit
     * bounds how many come back.
     */
    fun productCommentSubList(commentIdx: Int, last_comment_idx: Int?, limit: Int): ReviewCommentList? {
        val builder = RequestBodyBuilder()
            .put("limit", limit.toString())
            .put("review_id", commentIdx.toString())
        // last_review_memo_id is sent only when the caller passes a value. A null leaves the key
        // out of the body entirely instead of sending an empty value.
        if (last_comment_idx != null)
            builder.put("last_review_memo_id", last_comment_idx.toString())
        val call = apiService.productCommentSubList(
            builder.build()
        )

        val response: Response<ApiResponse<ReviewCommentList>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as ReviewCommentList?

    }

    /**
     * Files a comment report as multipart. save_status, type, content, reason and comment_idx come
     * from the form, and the scaled images go in parts named files[0], files[1] and so on.
     */
    fun commentReportSave(it: ReportCommentForm): Any? {

        val call = apiService.productCommentReport(
            map = RequestBodyBuilder()
                .put("save_status", it.save_status.toString())
                .put("type", it.type.toString())
                .put("content", it.content)
                .put("reason", it.reason)
                .put("comment_idx", it.comment_idx.toString())
                .buildMultipart(),
            files = it.files.map {
                // Inside this lambda, it is each entry of the form's files list, shadowing the
                // method parameter of the same name. The form's own fields are read outside the
                // lambda.
                it.scalePhoto(MyApplication.context)
            }.toMutableList().mapIndexed { i, path ->
                path.toImagePart("files[$i]")
            }.toTypedArray()
        )
        // The envelope is typed ApiResponse<Any>, and the selected payload is returned without a
        // cast.
        val response: Response<ApiResponse<Any>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response

    }

    /**
     * Fetches one page of welfare items: page_size is fixed at 10, page_no is the caller's page
     * number, and type carries catehiNo unchanged.
     */
    fun getWelfare(catehiNo:String,page:Int,search:String?,sort: String?):
            List<Welfare>?
    {

        val builder =  RequestBodyBuilder()
        builder.put("page_size",10.toString())
        builder.put("page_no", page.toString())
        builder.put("type",catehiNo)
        // search and sort are optional. Null, empty or whitespace-only values are left out, so
        // search = "  " sends no search key, while search = "cream" is sent exactly as given.
        if(!search.isNullOrBlank()){
            builder.put("search", search)
        }

        if(!sort.isNullOrBlank()){
            builder.put("sort",sort)
        }

        val welfare = apiService.getWelfare(
            builder.build()
        )
        val response: Response<ApiResponse<List<Welfare>>>

        try {
            // The variable named welfare is the unexecuted Call. The request only happens here.
            response = welfare.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        // The payload is cast to List<Welfare>?. An envelope with all payload fields null gives
        // null rather than an empty list.
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as List<Welfare>?
    }

    /**
     * Requests comparison entries for a product. The id is sent under pro_No, the same key
     * browseProduct uses, and the payload is cast to List<WelfareContras>?.
     */
    fun getWelfareContrast(productID: Int): List<WelfareContras>? {
        val builder =  RequestBodyBuilder()
        builder.put("pro_No",productID.toString())
        val welfareContrast  = apiService.getWelfareContrast(
            builder.build()
        )
        val response: Response<ApiResponse<List<WelfareContras>>>

        try {
            response = welfareContrast.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as List<WelfareContras>?
    }

    /**
     * Fetches one CarefullyChosen entry. commentID is already a String and goes out under re_No
     * without conversion.
     */
    fun getCullingById(commentID: String): CarefullyChosen? {

        val builder =  RequestBodyBuilder()
        builder.put("re_No",commentID)
        val cullingById  = apiService.getCullingById(
            builder.build()
        )
        val response: Response<ApiResponse<CarefullyChosen>>

        try {
            response = cullingById.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as CarefullyChosen?

    }

    /**
     * Loads the banner list with no request body and casts the payload to List<Banner>?.
     */
    fun getBannerActivity(): List<Banner>?{
        val call = apiService.bannerActivity()
        val response: Response<ApiResponse<List<Banner>>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as List<Banner>?

    }

    /**
     * Uploads a new image for a product and, once the envelope passes its checks, returns the same
     * uri it was given.
     */
    fun updateImage(mProductId: Int, uri: Uri) : Uri {
        // getFilePath turns the uri into a file path. When it yields null, the let block is
        // skipped, no scaling happens and pPath stays null.
        val pPath = context.getFilePath(uri)?.let {
            it.scalePhoto(context)
        }
        // The image goes under the plain part name "files", without an index. With a null path, pp
        // is null too and is passed as the file argument.
        val pp = pPath?.toImagePart("files")
        // Only product_id travels in the multipart map; the image travels separately as the file
        // part.
        val req =
            apiService.updateImageProduct(
                part = RequestBodyBuilder()
                    .put("product_id", mProductId.toString())
                    .buildMultipart(),
                file = pp
            )
        val response: Response<ApiResponse<Any>>
        try {
            response = req.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }
        if (!response.isSuccessful) {
            handleResponseError(response)
        }
        // Body and status checks run exactly as in the other methods. An error envelope still ends
        // this upload with an exception even though the payload is not used.
        val json = response.body() ?: throw NetworkException("Body null")
        if(
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response
        // The caller gets back its own uri and no server data. Reaching this line without an
        // exception is the only sign the upload succeeded.
        return uri
    }
    /**
     * Requests details by title. is_tmall defaults to false and is sent as the string "true" or
     * "false".
     */
    fun circleDetails(title: String, is_tmall:Boolean = false): WelfareDetails? {
        val builder = RequestBodyBuilder().apply {
            put("title", title)
            put("is_tmall", is_tmall.toString())
        }

        val call = apiService.circleDetails(builder.build())
        val response: Response<ApiResponse<WelfareDetails>>

        try {
            response = call.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        // The payload is cast to WelfareDetails?.
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as WelfareDetails?
    }

    /**
     * Builds a JSON body by hand instead of a form body, so limit and offset go out as JSON
     * numbers rather than strings.
     */
    fun getBoutique(it: SearchForm):CarefullyChosenList?{
        // A map of Any? lets Int values and text share one structure before it is copied into the
        // JSONObject.
        val builder = HashMap<String,Any?>()
        builder["limit"] = 10
        builder["pro_catehiNo"] = it.pro_catehiNo
        // offset is included only when it is positive, so the first page (offset 0) sends no
        // offset key at all.
        if(it.offset > 0){
            builder["offset"] = it.offset
        }
        // Non-empty search text is split into words by the shared Jieba segmenter, and the
        // resulting string is sent as searchs. Null or "" leaves the key out.
        if(!it.searchs.isNullOrEmpty()){
            builder["searchs"] = JiebaSegmenter.getJiebaSegmenterSingleton().getDividedString(it.searchs)
        }
        // The media type names UTF-8 explicitly, so segmented Chinese search text is encoded as
        // UTF-8 in the request body.
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            JSONObject(builder.toMap()).toString()
        )//把参数添加到json内
        val boutique  = apiService.getBoutique(
            body
        )

        val response: Response<ApiResponse<CarefullyChosenList>>

        try {
            response = boutique.execute()
        } catch (e: SocketTimeoutException) {
            throw TimeoutException()
        } catch (e: Throwable) {
            throw LocalIOException(e)
        }

        if (!response.isSuccessful) {
            handleResponseError(response)
        }

        val json = response.body() ?: throw NetworkException("Body null")
        if (
            (json.status == "1" && (json.error_code != "50007" && json.error_code != "50009" || response.raw().request.url.toString() ==
                    "https://api.cosmetics.example/api/user_login_sms")) || json.status == "fail"
        )
            throw ApiException(json.error_message ?: json.message ?: throw NullPointerException())
        else if (json.status == "210")
            throw NotBindPhoneException(json.error_message ?: json.message ?: throw NullPointerException())
        if (json.user != null && json.user is User) (json.user as User).loginStatus = json.loginStatus.orEmpty()
        if (json.userRegister != null && json.userRegister is User) (json.userRegister as User).loginStatus = json.loginStatus.orEmpty()
        // The payload is cast to CarefullyChosenList?. Paging continues by passing a larger offset
        // in the next SearchForm.
        return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as CarefullyChosenList?
    }

}
