/*
 * A modal AppDialog with a message and confirm and cancel buttons that reports the choice once
 * through a callback. Call setMessage first, then show(onResult).
 */
package com.app.youzhuang.views.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import com.app.youzhuang.R
import com.app.youzhuang.app.AppDialog
import com.app.youzhuang.extensions.show
import kotlinx.android.synthetic.main.dialog_center.*

/** A web page's alert (OK) or confirm (OK and cancel); the answer goes back to the page. */
class CenterDialog(fragment: Fragment) : AppDialog(fragment) {

    private var mOnResult: ((Boolean) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_center)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back and outside taps don't close it, so it is closed through its buttons.
        setCancelable(false)
        btConfirm.setOnClickListener { answer(true) }
        btCancel.setOnClickListener { answer(false) }
    }

    // Returns this so the call chains into show.
    fun setMessage(message: String, twoButtons: Boolean = true): CenterDialog {
        tvMessage.text = message
        show(twoButtons, btCancel)
        return this
    }

    fun show(onResult: (Boolean) -> Unit) {
        mOnResult = onResult
        show()
    }

    private fun answer(ok: Boolean) {
        dismiss()
        mOnResult?.invoke(ok)
        // Cleared after use, so a second tap before the dialog goes away calls nothing.
        mOnResult = null
    }
}
