/*
 * Shows an image popup described by a PopUp and gives it three exits. Tapping the image hands the
 * PopUp to onActionUrlListener. The hide button stores the popup id with today's date in AppCache.
 * The close button only dismisses. Back and outside taps cannot close it. Every exit goes through
 * dismiss, so setOnDismissListener1 receives the PopUp after any button's own work.
 */
package com.app.youzhuang.views.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.core.base.BaseDialog
import android.support.core.di.DependenceContext

import com.app.youzhuang.R
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.models.PopUp
import com.app.youzhuang.utils.Utils
import kotlinx.android.synthetic.main.dialog_dialy.*

class DialyDialog(context: Context) : BaseDialog(context) {

    // Resolved on first use from the dependency container; the lookup result is force-unwrapped
    // and cast.
    private val appCache: AppCache by lazy {
        DependenceContext.sInstance.lookup(AppCache::class.java)!!.instance as AppCache
    }
    private var mPopUp: PopUp? = null
    var onActionUrlListener: ((PopUp) -> Unit)? = null
    var setOnDismissListener1: ((PopUp) -> Unit)? = null
    init {
        setContentView(R.layout.dialog_dialy)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        imageView.setOnClickListener {
            // Runs before dismiss, so the action callback fires first and the dismiss callback
            // second.
            onActionUrlListener?.invoke(mPopUp!!)
            dismiss()
        }
        tvHidden.setOnClickListener {
            // A missing id is stored as 0.
            appCache.setDialyShowIndex(mPopUp?.id ?: 0, Utils.getDateWithoutTimeUsingFormat())
            dismiss()
        }
        tvClose.setOnClickListener {
            dismiss()
        }
        setOnDismissListener {
            setOnDismissListener1?.invoke(mPopUp!!)
        }
    }

    // Must run before any exit, since the click and dismiss handlers force-unwrap mPopUp.
    fun show(popUp: PopUp) {
        mPopUp = popUp
        tvHidden.text = popUp.Button1
        tvClose.text = popUp.Button2
        // Builds the image address from a fixed base, then filePath, then imageUrl, with no
        // separator added.
        imageView.setImageUrl("https://api.service.example${popUp.filePath}${popUp.imageUrl}")
        super.show()
    }
}
