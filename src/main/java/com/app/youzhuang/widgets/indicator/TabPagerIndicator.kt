package com.app.youzhuang.widgets.indicator

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** The tabs over a ViewPager, one for each page title. */
class TabPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    fun setViewPager(viewPager: ViewPager) = setupWithViewPager(viewPager)
}
