/*
 * Handles a loaded Community. A null community shows an error toast and stops. Otherwise it
 * displays the post and sends its product ids to the view model. For an unread post with a
 * positive countdown, it runs a one-second timer on tvReadCountDown.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.models.Community

internal class CommunityDetailObserveDataHandler(private val fragment: CommunityDetailFragment) : (Community?) -> Unit {
    override fun invoke(community: Community?) {
        if (community == null) {
            fragment.toast("加载错误")
            return
        }
        fragment.display(community)
        if (community.product_idxs.isNullOrEmpty().not()) {
            // Each idx is assigned in turn to the same productDetail value, so afterward it holds
            // the last one.
            community.product_idxs?.forEach {
                fragment.viewModel.productDetail.value = it
            }
        }

        if (!community.reade_status && community.countdown > 0) {//倒计时开始
            val tvReadCountDown = fragment.requireView().findViewById<TextView>(R.id.tvReadCountDown)
            tvReadCountDown.visibility = View.VISIBLE
            // The countdown is in seconds, so 5 gives a 5000 ms timer ticking every 1000 ms.
            // Integer division truncates, so 4999 ms shows 4.
            fragment.mReadCountDownTimer = object : CountDownTimer((community.countdown * 1000).toLong(), 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val tvReadCountDown = fragment.requireView().findViewById<TextView>(R.id.tvReadCountDown)
                    tvReadCountDown.text = fragment.getString(R.string.read_count_down, (millisUntilFinished / 1000).toString())
                }

                override fun onFinish() {
                    val tvReadCountDown = fragment.requireView().findViewById<TextView>(R.id.tvReadCountDown)
                    tvReadCountDown.visibility = View.GONE
                    // The comment form setters copy this flag into readType.
                    fragment.isCountDownFinish = true
                    fragment.mNotifyDialog.showMessage(community.reade_copywriting)
                }
            }
            fragment.mReadCountDownTimer?.start()
        }
    }
}
