/*
 * A slide-in action sheet whose rows report a numeric action code to one callback and then
 * dismiss. Close and cancel rows are wired in both constructors and only dismiss. The action rows
 * get their handlers only when onDeleteListener is assigned, so before that assignment they do
 * nothing from this class. Both show overloads set the title and assign the callback before
 * showing. Only the longer overload changes the button text and the block and edit sections.
 */
package com.app.youzhuang.views.dialogs

import android.content.Context
import android.support.core.extensions.getActivity

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.app.youzhuang.R
import com.app.youzhuang.app.AppActivity
import com.app.youzhuang.app.AppDialog
import com.app.youzhuang.extensions.show
import kotlinx.android.synthetic.main.dialog_delete.*

class DeleteDialog : AppDialog {

    // Receives the chosen action: 0 delete, 1 block user, 2 block activity, 3 edit
    var onDeleteListener: ((Int) -> Unit)? = null
        set(value) {
            // Each assignment rewires all four rows; each handler reads the property at click
            // time, so assigning null makes clicks only dismiss.
            field = value
            tvDelete.setOnClickListener {
                onDeleteListener?.invoke(0)
                dismiss()
            }
            tvEdit.setOnClickListener {
                onDeleteListener?.invoke(3)
                dismiss()
            }
            tvBlockUser.setOnClickListener {
                onDeleteListener?.invoke(1)
                dismiss()
            }
            tvBlockActivity.setOnClickListener {
                onDeleteListener?.invoke(2)
                dismiss()
            }
        }

    // Both constructors repeat the same setup and differ only in the AppDialog super call.
    constructor(context: Context) : super(context) {
        setContentView(R.layout.dialog_delete)
        setSlideShow(true)
        ibClose.setOnClickListener {
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    constructor(fragment: Fragment) : super(fragment) {
        setContentView(R.layout.dialog_delete)
        setSlideShow(true)
        ibClose.setOnClickListener {
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    private val mActivity: AppActivity<*> get() = context.getActivity() as AppActivity<*>

    // Leaves the delete button text, block section and edit section as the layout or an earlier
    // show set them.
    fun show(@StringRes title: Int, function: (Int) -> Unit) {
        tvTitle.setText(title)
        onDeleteListener = function
        super.show()
    }

    fun show(@StringRes title: Int, @StringRes buttonRes: Int, isShowBlock: Boolean = false, isEdit: Boolean = false, function: (Int) -> Unit) {
        tvTitle.setText(title)
        tvDelete.setText(buttonRes)
        // Passes the flags and the two sections to the imported show extension; both flags default
        // to false.
        show(isShowBlock, blockLayout)
        show(isEdit, editLayout)
        onDeleteListener = function
        super.show()
    }
}
