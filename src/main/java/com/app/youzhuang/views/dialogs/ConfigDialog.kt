/*
 * Shows a confirm/cancel prompt with caller-supplied text, where each button runs its stored
 * callback and then dismisses the dialog. The button handlers are wired once in init and read the
 * listener fields at click time, so a later show call replaces what runs. The two-argument show
 * leaves onCancelListener as it was from any earlier call.
 */
package com.app.youzhuang.views.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.core.base.BaseDialog

import com.app.youzhuang.R
import kotlinx.android.synthetic.main.dialog_config.*

class ConfigDialog(context: Context) : BaseDialog(context) {

    var onConfigListener: (() -> Unit)? = null
    var onCancelListener: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_config)
        // Makes the window background transparent so only the layout's own shape is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The callback runs before dismiss, so it sees the dialog still open.
        btConfirm.setOnClickListener {
            onConfigListener?.invoke()
            dismiss()
        }

        btCancel.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }
    }

    fun show(context: String, listener: (() -> Unit)?) {
        tvContent.text = context
        onConfigListener = listener
        super.show()
    }
    fun show(context: String, listener: (() -> Unit)?, cancelListener: (() -> Unit)?) {
        tvContent.text = context
        onConfigListener = listener
        onCancelListener = cancelListener
        super.show()
    }
}
