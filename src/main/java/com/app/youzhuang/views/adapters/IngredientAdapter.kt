/*
 * Shows ingredients in a ranked list built on PageRecyclerAdapter, with a name, rank, review count
 * and like count in each row. Tapping a row passes the whole Ingredient to onItemClickListener.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R
import com.app.youzhuang.extensions.formatNumber
import com.app.youzhuang.extensions.formatString
import com.app.youzhuang.models.Ingredient

class IngredientAdapter(view: RecyclerView) : PageRecyclerAdapter<Ingredient>(view, 10) {
    /**
     * While this is null, rows ignore taps.
     */
    var onItemClickListener: ((item: Ingredient) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) : RecyclerHolder<Ingredient>(viewGroup, R.layout.item_ingredient) {
        init {
            itemView.setOnClickListener {
                onItemClickListener?.invoke(item!!)
            }
        }

        override fun bind(item: Ingredient) {
            super.bind(item)
            itemView.findViewById<TextView>(R.id.tvProductName).text = item.name
            // The rank comes from adapterPosition plus one, not from the Ingredient, so it follows
            // list order and the first row gets 1.
            itemView.findViewById<TextView>(R.id.tvPosition).text = (adapterPosition + 1).formatString()
            // countReview and countLike both go through formatNumber before they are displayed.
            itemView.findViewById<TextView>(R.id.tvReviewNumber).text = item.countReview.formatNumber()
            itemView.findViewById<TextView>(R.id.tvFavoriteNumber).text = item.countLike.formatNumber()
        }
    }
}
