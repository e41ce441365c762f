/*
 * Lists a product's ingredients. loadData requests the elements by product id, and the observer
 * refills the list and the count. Tapping a row requests that element's info, and the info result
 * is shown in the app's info dialog.
 */
package com.app.youzhuang.views.fragment.product

import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.models.DProduct
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.views.adapters.IngredientAdapter
import kotlinx.android.synthetic.main.fragment_ingredient_details.*

/** A product's ingredients; tapping one tells what it is for. */
@LayoutId(R.layout.fragment_ingredient_details)
@ActionBarOptions(back = true, visible = true, title = R.string.text_view_ingredient, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class IngredientDetailsFragment : AppFragment<ProductViewModel>() {

    companion object {
        fun show(nav: Navigable, product: DProduct) {
            nav.navigate(R.id.ingredientDetailsFragment, product.toBundle())
        }
    }

    // The product is read from the arguments that show bundled.
    private val mProduct: DProduct by argument()
    private lateinit var mAdapter: IngredientAdapter

    override fun initView() {
        super.initView()
        tvProductName.text = mProduct.name
        mAdapter = IngredientAdapter(rvIngredient)
    }

    override fun loadData() {
        super.loadData()
        viewModel.productGetElements.value = mProduct.product_id
    }

    override fun observeData() {
        super.observeData()
        viewModel.productGetElementsSuccess.observe(this) {
            // The list is cleared first, so a repeated result replaces the rows instead of adding
            // to them.
            mAdapter.clear()
            mAdapter.submit(it?.elements)
            // A null result shows a count of 0.
            tvCount.text = getString(R.string.text_ingredient_count, it?.elements?.size ?: 0)
        }
        viewModel.productGetElementInfoSuccess.observe(this) {
            // The dialog shows the name, purpose and description on three lines, with an empty
            // line where purpose or description is missing.
            it?.let { info -> appInfoDialog.showWithMessage("${info.name}\n${info.purpose.orEmpty()}\n${info.description.orEmpty()}") }
        }
    }

    override fun setListener() {
        super.setListener()
        // The tap only requests the info; the dialog opens when the info result arrives.
        mAdapter.onItemClickListener = { viewModel.productGetElementInfo.value = it.id }
    }
}
