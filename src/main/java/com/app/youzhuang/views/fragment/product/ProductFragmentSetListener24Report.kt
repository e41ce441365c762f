package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.models.Review
import com.app.youzhuang.views.fragment.community.ReportCommentFragment

internal class ProductFragmentSetListener24Report(private val outer: ProductFragmentSetListener24 ,private val comment: Review) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // The review is passed as one named pair, spread into the vararg parameter.
        ReportCommentFragment.show(fragment = outer.fragment, values = *arrayOf(
            Pair("review", comment)
        ))
    }

}
