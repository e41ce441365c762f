/*
 * Prepares the process at start-up: it keeps the application context, starts MobSDK and registers
 * one ApiService with the DI container. The ApiService is a Retrofit client on an OkHttp client
 * whose interceptor adds the stored user's token to each request.
 */
package com.app.youzhuang.app

import android.app.Application
import android.content.Context
import android.support.core.di.DependenceContext
import com.app.youzhuang.datasource.ApiService
import com.app.youzhuang.datasource.AppCache
import com.mob.MobSDK
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MyApplication : Application() {

    companion object {
        lateinit var context: Context

        /** The backend's address; the system property app.baseUrl points the app at another one. */
        val baseUrl: String
            get() = System.getProperty("app.baseUrl") ?: "https://api.cosmetics.example/api/"
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run by the steps below can already read it.
        context = this
        MobSDK.init(this)
        // The container is initialised before anything is registered in it.
        DependenceContext.sInstance.init(this)
        DependenceContext.sInstance.single(ApiService::class.java) {
            createApiService(DependenceContext.sInstance.get(AppCache::class.java))
        }
    }

    /** Every request carries the logged-in user's token as a Bearer authorisation. */
    private fun createApiService(appCache: AppCache): ApiService {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = appCache.user?.token
            val request = chain.request()
            // The token is read again for every request, so logging in or out takes effect without
            // rebuilding the client; with no token, the request goes out unchanged.
            chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // The base URL is read only here, so changing the property later does not move an existing
        // client.
        return Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)
    }
}
