/*
 * Binds WelfareContras items to item_circle_welfare_shop rows showing the shop name, the
 * discounted price and a struck-through reserve price. Each holder sets its click handler once,
 * when it is created. At tap time the handler reads the holder's current item and adapterPosition,
 * so recycled holders report the row they show.
 */
package com.app.youzhuang.views.adapters

import android.graphics.Paint
import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.models.WelfareContras

class WelfareShopAdapter(view: RecyclerView) : RecyclerAdapter<WelfareContras>(view) {
    var onItemClickListener: ((position: Int, welfare: WelfareContras) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) : RecyclerHolder<WelfareContras>(viewGroup, R.layout.item_circle_welfare_shop) {
        init {
            itemView.setOnClickListener {
                // Taps reach onItemClickListener only while the holder has an item.
                item?.let { data ->

                    onItemClickListener?.invoke(adapterPosition, data)
                }
            }
        }

        override fun bind(item: WelfareContras) {
            super.bind(item)
            itemView.findViewById<TextView>(R.id.tvShopName).text = item.shopName
            itemView.findViewById<TextView>(R.id.tvOptimalPrice).text = "￥${item.zk_final_price}"
            itemView.findViewById<TextView>(R.id.tvPrice).run {
                text = "￥${item.reserve_price}"
                // The reserve price is drawn with a strike-through, setting it apart from the
                // discounted price above.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }

        }
    }

}
