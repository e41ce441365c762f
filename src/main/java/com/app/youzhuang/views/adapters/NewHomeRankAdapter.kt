/*
 * Lists Rank products in item_home_rank rows, paged by PageRecyclerAdapter, and reports a tapped
 * row's productId with its position. The rank number is not read from Rank; it is derived from the
 * row's position at bind time.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.formatNumber
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.Rank
import kotlinx.android.synthetic.main.item_home_rank.view.*

/** The home screen's weekly ranking: rank, picture, name, brand, review and wishlist counts. */
class NewHomeRankAdapter(view: RecyclerView) : PageRecyclerAdapter<Rank>(view, 10) {

    private var mOnItemClick: ((productId: Int, position: Int) -> Unit)? = null

    val mItems: List<Rank> get() = items()

    fun setOnItemClickListener1(listener: (productId: Int, position: Int) -> Unit) {
        mOnItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder(parent)

    inner class ItemViewHolder(parent: ViewGroup) : RecyclerHolder<Rank>(parent, R.layout.item_home_rank) {
        init {
            itemView.setOnClickListener { item?.let { mOnItemClick?.invoke(it.productId, adapterPosition) } }
        }

        override fun bind(item: Rank) {
            super.bind(item)
            // Position 0 shows 1 and position 9 shows 10, so the rank shown is simply the list
            // order.
            itemView.tvRank.text = (adapterPosition + 1).toString()
            // The image path is the server prefix plus filePath and fileName, with default_product
            // passed to setImageUri as the fallback.
            itemView.ivProduct.setImageUri("https://api.app.example/${item.filePath}${item.fileName}", R.drawable.default_product)
            itemView.tvProductName.text = item.productName
            itemView.tvBrandName.text = item.brandName
            // Counts go through formatNumber rather than toString.
            itemView.tvReviewNumber.text = item.numberReview.formatNumber()
            itemView.tvFavoriteNumber.text = item.numberFavorite.formatNumber()
        }
    }
}
