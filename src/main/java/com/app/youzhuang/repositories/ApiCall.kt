package com.app.youzhuang.repositories

import com.app.youzhuang.app.network.ApiResponse
import com.app.youzhuang.extensions.ApiException
import com.app.youzhuang.extensions.LocalIOException
import com.app.youzhuang.extensions.NetworkException
import com.app.youzhuang.extensions.NotBindPhoneException
import com.app.youzhuang.extensions.handleResponseError
import com.app.youzhuang.models.User
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Response

/**
 * Runs this call (blocking) and unwraps the envelope as ProductRepository does: a failure to send
 * or read is a LocalIOException, status "fail", or "1" with an error code other than 50007 and
 * 50009, an ApiException with the server's message, "210" a NotBindPhoneException; else the first
 * payload field that is set.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Call<ApiResponse<T>>.fetch(): T? {
    val response: Response<ApiResponse<T>> = try {
        execute()
    } catch (e: SocketTimeoutException) {
        throw TimeoutException()
    } catch (e: Throwable) {
        throw LocalIOException(e)
    }
    if (!response.isSuccessful) handleResponseError(response)
    val json = response.body() ?: throw NetworkException("Body null")
    val message = json.error_message ?: json.message ?: ""
    when (json.status) {
        "1" -> if (json.error_code != "50007" && json.error_code != "50009") throw ApiException(message)
        "fail" -> throw ApiException(message)
        "210" -> throw NotBindPhoneException(message)
    }
    (json.user as? User)?.loginStatus = json.loginStatus.orEmpty()
    (json.userRegister as? User)?.loginStatus = json.loginStatus.orEmpty()
    return (json.data ?: json.user ?: json.successValue ?: json.paginator ?: json.error_code ?: json.success ?: json.userRegister ?: json.response) as T?
}

/** Request parameters as the string fields the API sends. */
fun Map<String, Any?>.asFields(): Map<String, String> = entries.filter { it.value != null }.associate { it.key to it.value.toString() }

/** This JSON text as a request body. */
fun String.asJsonBody(): RequestBody = toRequestBody("application/json".toMediaTypeOrNull())
