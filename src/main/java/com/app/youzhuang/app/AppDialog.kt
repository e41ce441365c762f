package com.app.youzhuang.app

import android.content.Context
import android.support.core.base.BaseDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.app.youzhuang.R

/**
 * Base of the app's own dialogs. A slide-show dialog is a full-width sheet at the bottom. The
 * title, content and OK action go to the layout's tvTitle, tvContent and tvDelete views.
 */
open class AppDialog : BaseDialog {

    constructor(context: Context) : super(context)

    constructor(fragment: Fragment) : super(fragment.requireContext())

    fun setSlideShow(slide: Boolean) {
        if (!slide) return
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun setTitle(@StringRes titleId: Int) {
        findViewById<TextView>(R.id.tvTitle)?.setText(titleId) ?: super.setTitle(titleId)
    }

    fun setContent(@StringRes contentId: Int) {
        findViewById<TextView>(R.id.tvContent)?.apply {
            setText(contentId)
            visibility = View.VISIBLE
        }
    }

    /** The OK action: runs [function], then closes the dialog. */
    fun setOnDialogOkClickListener(function: () -> Unit) {
        findViewById<View>(R.id.tvDelete)?.setOnClickListener {
            function()
            dismiss()
        }
    }
}
