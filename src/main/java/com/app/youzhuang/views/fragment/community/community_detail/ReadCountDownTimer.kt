/*
 * Counts down the time a post must be read and shows the whole seconds left in the detail label.
 * At the end it hides the label, marks the countdown finished so that later forms carry readType
 * true, and shows the post's reading text in a dialog.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.models.Community

internal class ReadCountDownTimer(
    private val observer: CommunityDataObserver,
    private val community: Community,
    millisInFuture: Long,
    countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        observer.fragment.requireView().findViewById<TextView>(R.id.tvReadCountDown).visibility = View.GONE
        observer.fragment.setCountDownFinish(true)
        observer.fragment.getMNotifyDialog().showMessage(community.reade_copywriting)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the fraction: 14500 ms left shows "14".
        observer.fragment.requireView().findViewById<TextView>(R.id.tvReadCountDown).text =
            observer.fragment.getString(R.string.read_count_down, (millisUntilFinished / 1000).toString())
    }
}
