/*
 * Builds a full-width bottom sheet from the share_popwindow layout. Each of the four share targets
 * passes its click to the caller's listener, which tells them apart by view id. The cancel view
 * only dismisses the sheet.
 */
package com.app.youzhuang.widgets

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.app.youzhuang.R

/** The share targets (WeChat moments and friends, QQ, Weibo) in a sheet at the bottom. */
class SharePopwindow(activity: Activity, listener: View.OnClickListener) :
    PopupWindow(LayoutInflater.from(activity).inflate(R.layout.share_popwindow, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        // Gives the window a transparent background rather than none.
        setBackgroundDrawable(ColorDrawable(0))
        listOf(R.id.ll_wechat, R.id.ll_wechat_friends, R.id.ll_qq_friends, R.id.ll_weibo).forEach {
            contentView.findViewById<View>(it).setOnClickListener(listener)
        }
        contentView.findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
