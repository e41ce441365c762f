/*
 * Opens IngredientDetailsFragment from the owner's fragment for the product given when the
 * listener was built; the clicked view is ignored.
 */
package com.app.youzhuang.views.fragment.product

import android.view.View
import com.app.youzhuang.models.DProduct

internal class IngredientClickListener(private val owner: ProductDetailObserver, private val product: DProduct)
    : View.OnClickListener{
    override fun onClick(v: View?) {
        IngredientDetailsFragment.show(owner.fragment, product)
    }
}
