/*
 * Shows a delete confirmation for a main review on ProductFragment. Its confirm callback carries
 * the tapped row and the review id.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R

internal class ProductReviewDeleteRequest (val fragment: ProductFragment) : (Int, Int) -> Unit {
    override fun invoke(position: Int, commentId: Int) {
        fragment.deleteDialog.show(R.string.text_delete_a_comment
                , ProductReviewDeleteConfirm(this, position , commentId) )
    }
}
