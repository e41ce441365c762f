package com.app.youzhuang.repositories

import android.support.core.di.Repository
import android.support.core.helpers.RequestBodyBuilder
import com.app.youzhuang.datasource.ApiService
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.models.User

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
}
