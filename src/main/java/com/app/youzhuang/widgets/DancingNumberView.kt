package com.app.youzhuang.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A number that counts up from 0 to the one shown, in the given time and format. */
class DancingNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var mDuration = 1000L
    private var mFormat = "%.0f"

    fun setDuration(duration: Int) {
        mDuration = duration.toLong()
    }

    fun setFormat(format: String) {
        mFormat = format
    }

    fun dance() {
        val target = text.toString().toFloatOrNull() ?: return
        ValueAnimator.ofFloat(0f, target).apply {
            duration = mDuration
            addUpdateListener { text = String.format(mFormat, it.animatedValue as Float) }
        }.start()
    }
}
