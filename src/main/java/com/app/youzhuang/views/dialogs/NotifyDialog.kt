/*
 * A non-cancelable message dialog whose layout is fixed at construction by isCenter. The
 * title/content overloads use the standard layout's views, and the content-only overloads use
 * tvCenterContent from the center layout. Empty or null text leaves the matching view untouched.
 * Only the plain title/content overload records today's date in AppCache, and only when the dialog
 * was not already showing. Calling again while open updates the text without showing twice.
 */
package com.app.youzhuang.views.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.core.base.BaseDialog
import android.support.core.di.DependenceContext
import android.text.TextUtils

import com.app.youzhuang.R
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.extensions.show
import com.app.youzhuang.utils.Utils
import kotlinx.android.synthetic.main.dialog_notify.*
import kotlinx.android.synthetic.main.dialog_notify_center.tvCenterContent

class NotifyDialog(context: Context, val isCenter: Boolean = false) : BaseDialog(context) {

    private val appCache: AppCache by lazy {
        DependenceContext.sInstance.lookup(AppCache::class.java)!!.instance as AppCache
    }

    var onCloseListener: (() -> Unit)? = null

    init {
        // isCenter chooses which layout's views exist, so each showMessage overload only suits the
        // matching layout.
        setContentView(if (isCenter) R.layout.dialog_notify_center else R.layout.dialog_notify)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        // The close callback runs before dismiss; it is read at click time.
        btButton.setOnClickListener {
            onCloseListener?.invoke()
            dismiss()
        }
    }

    fun showMessage(title: String?, content: String?) {
        if (!TextUtils.isEmpty(title)) {
            // Views are only revealed here, never hidden, so text revealed by an earlier call
            // stays visible when a later title is empty.
            tvTitle.show()
            tvTitle.text = title
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.show()
            tvContent.text = content
        }
        if (!isShowing) {
            appCache.dateDialy = Utils.getDateWithoutTimeUsingFormat()
            show()
        }
    }

    fun showMessage(title: String?, content: String?, bgId: Int) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.show()
            tvTitle.text = title
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.show()
            tvContent.text = content
        }
        // Applied on every call, even when the dialog is already open.
        rlBgLayout.setBackgroundResource(bgId)
        if (!isShowing) {
            show()
        }
    }

    fun showMessage(title: String?, content: String?, function: () -> Unit) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.show()
            tvTitle.text = title
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.show()
            tvContent.text = content
        }
        if (!isShowing) {
            show()
        }
        // Assigned after show, but before any click can arrive, so the new callback replaces any
        // earlier one for this close.
        this.onCloseListener = function
    }

    fun showMessage(content: String) {
        // An empty string keeps the layout's or the previous call's text.
        if (!TextUtils.isEmpty(content)) {
            tvCenterContent.text = content
        }
        if (!isShowing) {
            show()
        }
    }

    fun showMessage(content: String, function: () -> Unit) {
        if (!TextUtils.isEmpty(content)) {
            tvCenterContent.text = content
        }
        if (!isShowing) {
            show()
        }
        this.onCloseListener = function
    }
}
