package com.app.youzhuang.views.fragment.product

import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.app.youzhuang.R

internal class ScrollToCommentTask(private val owner: ProductDetailObserver)
    : Runnable {
    /**
     * Puts the top of tvTotalCommentLine at the top of scrollView. The horizontal offset stays 0.
     * Nothing happens once the fragment's view is gone.
     */
    override fun run() {
        val view = owner.fragment.view ?: return
        view.findViewById<NestedScrollView>(R.id.scrollView)
                .scrollTo(0, view.findViewById<LinearLayout>(R.id.tvTotalCommentLine).top)
    }
}
