package com.app.youzhuang.app.network

/**
 * The envelope every endpoint answers in. status "1" or "fail" is an error told by error_message
 * (or message); the payload is the first of the fields below that is set.
 */
class ApiResponse<T>(
    val status: String? = null,
    val error_code: String? = null,
    val error_message: String? = null,
    val message: String? = null,
    val data: T? = null,
    val user: Any? = null,
    val userRegister: Any? = null,
    val loginStatus: String? = null,
    val successValue: Any? = null,
    val paginator: Any? = null,
    val success: Any? = null,
    val response: Any? = null
)
