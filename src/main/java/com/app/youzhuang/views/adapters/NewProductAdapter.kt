/*
 * Shows Product items in item_product_rank rows of a RecyclerAdapter. submit hands over the list,
 * and a tap reports only the product's productId to onItemClickListener.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.Product
import kotlinx.android.synthetic.main.item_product_rank.view.*

/** Products as rows of picture, name and brand; a tap gives the product's id. */
class NewProductAdapter(view: RecyclerView) : RecyclerAdapter<Product>(view) {

    var onItemClickListener: ((productId: Int) -> Unit)? = null

    // Accepts a null list and passes it on to submitList unchanged.
    fun submit(list: List<Product>?) = submitList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerHolder<Product>(parent, R.layout.item_product_rank) {
            init {
                itemView.setOnClickListener { item?.let { onItemClickListener?.invoke(it.productId) } }
            }

            override fun bind(item: Product) {
                super.bind(item)
                // Uses the same image rule as the rank lists: prefix, filePath and fileName joined
                // directly, with default_product as the fallback.
                itemView.ivProduct.setImageUri("https://api.app.example/${item.filePath}${item.fileName}", R.drawable.default_product)
                itemView.tvProductName.text = item.productName
                itemView.tvBrandName.text = item.brandName
            }
        }
}
