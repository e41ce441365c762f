package com.app.youzhuang

import android.support.core.di.DependenceContext
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.utils.Utils
import com.app.youzhuang.views.activity.MainActivity

/**
 * Starts the main screen past today's start-up pop-ups: logged in as the seeded user with [phone]
 * and [password], or as a guest when [phone] is null.
 */
fun AppDriver.openMain(phone: String? = "13800000002", password: String = "secret2"): MainActivity {
    if (phone != null) login(phone, password)
    val appCache = DependenceContext.sInstance.get(AppCache::class.java)
    listOf(1, 2).forEach { appCache.setDialyShowIndex(it, Utils.getDateWithoutTimeUsingFormat()) }
    return start(MainActivity::class.java).also { dialog?.dismiss() }
}
