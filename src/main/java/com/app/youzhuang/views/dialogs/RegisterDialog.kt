/*
 * A dialog with two buttons on a transparent window background: tvLater only closes it, while
 * btAction closes it and then runs the callback stored by setOnActionListener.
 */
package com.app.youzhuang.views.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.core.base.BaseDialog
import com.app.youzhuang.R
import kotlinx.android.synthetic.main.dialog_register.*

/** Asks a guest to register or log in; the action runs on "log in". */
class RegisterDialog(context: Context) : BaseDialog(context) {

    // Null until setOnActionListener is called, so until then a btAction tap only dismisses.
    private var mOnAction: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_register)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        btAction.setOnClickListener {
            dismiss()
            mOnAction?.invoke()
        }
        tvLater.setOnClickListener { dismiss() }
    }

    fun setOnActionListener(listener: () -> Unit) {
        mOnAction = listener
    }
}
