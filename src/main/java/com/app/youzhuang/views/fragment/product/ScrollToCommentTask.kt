package com.app.youzhuang.views.fragment.product

import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.app.youzhuang.R
import java.util.TimerTask

internal class ScrollToCommentTask(private val owner: ProductDetailObserver)
    : TimerTask() {
    /**
     * Puts the top of tvTotalCommentLine at the top of scrollView. The horizontal offset stays 0.
     */
    override fun run() {
        owner.fragment.requireView().findViewById<NestedScrollView>(R.id.scrollView)
                .scrollTo(0, owner.fragment.requireView().findViewById<LinearLayout>(R.id.tvTotalCommentLine).top)
    }
}
