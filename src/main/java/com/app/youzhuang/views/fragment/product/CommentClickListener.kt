/*
 * Handles a tap on the comment button. A logged-out user is sent to the login screen. Otherwise a
 * Product request is built from the fragment's product id and the shown DProduct, and
 * NewCommentProductFragment opens with it.
 */
package com.app.youzhuang.views.fragment.product

import android.view.View
import com.app.youzhuang.models.DProduct
import com.app.youzhuang.models.Product
import com.app.youzhuang.views.activity.LoginActivity

internal class CommentClickListener(private val owner: ProductDetailObserver, private val product: DProduct)
    : View.OnClickListener{

    override fun onClick(v: View?) {
        if (owner.fragment.appCache.user == null) {
            LoginActivity.showClose(owner.fragment)
        } else {
            val request = Product()
            request.productId = owner.fragment.mProductID
            // Null file and name fields become empty strings, so the request never holds null for
            // them.
            request.filePath = product.filePath ?: ""
            request.fileName = product.fileName ?: ""
            request.productName = product.origin_name ?: ""
            request.brandName = product.brand ?: ""
            NewCommentProductFragment.show(owner.fragment, request)
        }
    }
}
