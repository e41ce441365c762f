package com.app.youzhuang.widgets

import android.content.Context
import android.util.AttributeSet
import com.app.youzhuang.models.Banner
import com.app.youzhuang.views.adapters.BannerAdapter1

/** The banner carousel of the app's banners, shown through BannerAdapter1. */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.youth.banner.Banner<Banner, BannerAdapter1>(context, attrs)
