package com.app.youzhuang.views.fragment.product

import android.view.View
import com.app.youzhuang.views.fragment.skin_test.SkinReportFragment

/** The report's save (or share) button: renders the report to a picture, then saves or shares it. */
internal class ShareClickAction(val fragment: SkinReportFragment, val isSave: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) = SaveOrShareTask(this)()
}
