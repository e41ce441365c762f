package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R

internal class ProductFragmentSetListener23 (val fragment: ProductFragment) : (Int, Int) -> Unit {
    override fun invoke(position: Int, commentId: Int) {
        fragment.deleteDialog.show(R.string.text_delete_a_comment
                , ProductFragmentSetListener23Delete(this, position , commentId) )
    }
}
