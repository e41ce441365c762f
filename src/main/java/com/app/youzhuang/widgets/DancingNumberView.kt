package com.app.youzhuang.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A number that counts up from 0 to the one shown, in the given time and format. */
class DancingNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var mDuration = 1000L
    private var mFormat = "%.0f"
    private var mAnimator: ValueAnimator? = null

    /** The number the count-up ends on: what the text reads while it runs. */
    private var mTarget: CharSequence? = null

    override fun getText(): CharSequence = mTarget ?: super.getText()

    /** A number set from outside ends the count-up. */
    override fun setText(text: CharSequence?, type: BufferType?) {
        mAnimator?.cancel()
        mAnimator = null
        mTarget = null
        super.setText(text, type)
    }

    fun setDuration(duration: Int) {
        mDuration = duration.toLong()
    }

    fun setFormat(format: String) {
        mFormat = format
    }

    fun dance() {
        val target = text.toString().toFloatOrNull() ?: return
        val shown = text
        mAnimator = ValueAnimator.ofFloat(0f, target).apply {
            duration = mDuration
            addUpdateListener { super@DancingNumberView.setText(String.format(mFormat, it.animatedValue as Float), BufferType.NORMAL) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (mAnimator === animation) mTarget = null
                }
            })
            start()
        }
        mTarget = shown
    }
}
