/*
 * A BaseDialog that shows dialog_new_award on a transparent window and is closed by its single
 * button.
 */
package com.app.youzhuang.views.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.core.base.BaseDialog
import com.app.youzhuang.R
import kotlinx.android.synthetic.main.dialog_new_award.*

/** Tells a new user of the points they were given. */
class NewAwardDialog(context: Context) : BaseDialog(context) {
    init {
        setContentView(R.layout.dialog_new_award)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        btButton.setOnClickListener { dismiss() }
    }
}
