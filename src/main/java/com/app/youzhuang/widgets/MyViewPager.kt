package com.app.youzhuang.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping can be turned off, so that only the code turns its pages. */
class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var mSwipePaging = true

    fun setSwipePagingEnabled(enabled: Boolean) {
        mSwipePaging = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = mSwipePaging && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = mSwipePaging && super.onTouchEvent(ev)
}
