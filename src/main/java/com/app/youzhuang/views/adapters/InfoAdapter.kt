/*
 * Lists plain strings, one per row, by writing each one into the tvInfo text view of the item_info
 * layout.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R

class InfoAdapter(view: RecyclerView) : RecyclerAdapter<String>(view) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) : RecyclerHolder<String>(viewGroup, R.layout.item_info) {
        init {
            itemView.setOnClickListener { }
        }

        /**
         * bind overwrites tvInfo on every call, so a reused row never keeps the previous string.
         */
        override fun bind(item: String) {
            super.bind(item)
            itemView.findViewById<TextView>(R.id.tvInfo).text = item
        }
    }
}
