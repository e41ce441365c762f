/*
 * Shows Rank products as item_product_rank cards in a RecyclerAdapter and passes the whole tapped
 * Rank to its listener. submit takes a LoadMoreResponse page and keeps only its data.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.Rank
import kotlinx.android.synthetic.main.item_product_rank.view.*

/** Ranked products as cards: picture, name and brand. */
class ProductRankAdapter(view: RecyclerView) : RecyclerAdapter<Rank>(view) {

    private var mOnItemClick: ((Rank) -> Unit)? = null

    fun setOnItemClickListener(listener: (Rank) -> Unit) {
        mOnItemClick = listener
    }

    // A null page or null data submits an empty list. Otherwise a mutable copy of data is
    // submitted.
    fun submit(page: LoadMoreResponse<Rank>?) = submitList(page?.data.orEmpty().toMutableList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder(parent)

    inner class ItemViewHolder(parent: ViewGroup) : RecyclerHolder<Rank>(parent, R.layout.item_product_rank) {
        init {
            itemView.setOnClickListener { item?.let { mOnItemClick?.invoke(it) } }
        }

        override fun bind(item: Rank) {
            super.bind(item)
            // The image path is the server prefix plus filePath and fileName, with default_product
            // passed as the fallback.
            itemView.ivProduct.setImageUri("https://api.app.example/${item.filePath}${item.fileName}", R.drawable.default_product)
            itemView.tvProductName.text = item.productName
            itemView.tvBrandName.text = item.brandName
        }
    }
}
