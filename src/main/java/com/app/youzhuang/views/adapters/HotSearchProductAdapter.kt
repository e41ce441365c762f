/*
 * Lists hot search keywords as a ranked list. Each row is numbered from its adapter position, and
 * a tap passes only the keyword text to onItemClickListener.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R
import com.app.youzhuang.models.Keyword

class HotSearchProductAdapter(view: RecyclerView) : RecyclerAdapter<Keyword>(view) {

    var onItemClickListener: ((value: String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) :
        RecyclerHolder<Keyword>(viewGroup, R.layout.item_hot_search_product) {
        init {
            itemView.setOnClickListener {
                // Only the keyword string reaches the listener; item!! throws if nothing has been
                // bound yet.
                onItemClickListener?.invoke(item!!.keyword)
            }
        }

        override fun bind(item: Keyword) {
            super.bind(item)
            // The rank is the position plus one, so the first row reads 1.
            itemView.findViewById<TextView>(R.id.tvPosition).text = (adapterPosition + 1).toString()
            itemView.findViewById<TextView>(R.id.tvPosition).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (adapterPosition >= 4) R.color.dustyGray else R.color.mineShaft
                )
            )
            itemView.findViewById<TextView>(R.id.tvKeyword).text = item.keyword
        }
    }
}
