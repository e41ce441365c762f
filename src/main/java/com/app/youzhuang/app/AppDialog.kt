package com.app.youzhuang.app

import android.content.Context
import android.support.core.base.BaseDialog
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the app's own dialogs; a slide-show dialog is a full-width sheet at the bottom. */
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
}
