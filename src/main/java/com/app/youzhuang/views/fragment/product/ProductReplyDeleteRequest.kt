/*
 * Shows the fragment's delete dialog for a reply, passing the list position and comment id to the
 * confirm callback.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.R

internal class ProductReplyDeleteRequest (val fragment: ProductFragment) : (Int, Int) -> Unit {
    override fun invoke(position: Int, commentId: Int) {
        fragment.deleteDialog.show(R.string.text_delete_a_comment
                , ProductReplyDeleteConfirm(this, position , commentId) )
    }

}
