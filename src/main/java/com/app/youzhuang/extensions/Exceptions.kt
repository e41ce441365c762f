package com.app.youzhuang.extensions

import retrofit2.Response

/** The server answered with an error; the message is its own. */
class ApiException(message: String) : Exception(message)

/** The account has no bound phone number yet (status "210"). */
class NotBindPhoneException(message: String) : Exception(message)

/** The server could not be talked to, or answered without a body. */
class NetworkException(message: String) : Exception(message)

/** The request failed on this side, before or while reading the answer. */
class LocalIOException(cause: Throwable) : Exception(cause.message, cause)

/** Turns a non-2xx answer into a NetworkException naming its status. */
fun handleResponseError(response: Response<*>) {
    throw NetworkException("HTTP ${response.code()} ${response.message()}")
}
