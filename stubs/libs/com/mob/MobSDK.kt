// Stand-in for MobSDK (no registry serves it): the context the share stand-in runs in.
package com.mob

import android.content.Context

object MobSDK {
    private lateinit var sContext: Context

    @JvmStatic
    fun init(context: Context) {
        sContext = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = sContext
}
