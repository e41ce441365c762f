/*
 * Handles the loaded post: on null it shows an error toast. Otherwise it renders the post and asks
 * for each linked product's details. If the post is unread and has a positive countdown, it shows
 * the countdown label and starts a ReadCountDownTimer, which the fragment keeps.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import android.view.View
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.models.Community

internal class CommunityDataObserver(val fragment: CommunityDetail1Fragment) :
    (Community?) -> Unit {
    override fun invoke(community: Community?) {
        if (community == null) {
            fragment.toast("加载错误")
        } else {
            fragment.display(community)
            // 获取产品
            if (!community.product_idxs.isNullOrEmpty()) {
                community.product_idxs?.forEach {
                    // Each product id is assigned in turn to the same product-detail value.
                    fragment.getViewModel().getProductDetail().value = it
                }
            }

            //加载读文
            if (!community.reade_status&&community.countdown>0) {
                fragment.requireView().findViewById<TextView>(R.id.tvReadCountDown).visibility = View.VISIBLE
                // The countdown is in seconds and becomes milliseconds with one-second ticks: 15
                // gives 15000 ms, so about 15 ticks.
                fragment.mReadCountDownTimer =
                    ReadCountDownTimer(
                        this,
                        community,
                        (community.countdown * 1000).toLong(),
                        1000L
                    )
                fragment.mReadCountDownTimer.start()
            }
        }
    }
}
