package com.app.youzhuang.views.dialogs

import android.content.Context
import android.support.core.base.BaseDialog
import com.app.youzhuang.R
import kotlinx.android.synthetic.main.dialog_picture_example.*

/** An example of a product photo that is accepted. */
class PictureExampleDialog(context: Context) : BaseDialog(context) {
    init {
        setContentView(R.layout.dialog_picture_example)
        btButton.setOnClickListener { dismiss() }
    }

    fun showDialog() = show()
}
