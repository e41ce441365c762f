/*
 * Shows Good items as item_point_mall rows in a paged list, in points mode or, when isCoin is
 * true, coin mode. Coin mode changes the image field, shows gold as the price and hides the stock
 * line. Each holder wires its row and redeem clicks once, then bind sets the text and the button
 * state for the current item.
 */
package com.app.youzhuang.views.adapters

import android.graphics.Paint
import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Good

import kotlinx.android.synthetic.main.item_point_mall.view.*

class PointMallAdapter(view: RecyclerView,val isCoin:Boolean=false) : PageRecyclerAdapter<Good>(view,10) {
    // Called with the bound item when the row is tapped; null leaves taps ignored.
    var onItemClickListener: ((Good) -> Unit)? = null
    var onBuylickListener: ((Good) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) : RecyclerHolder<Good>(viewGroup, R.layout.item_point_mall) {
        init {
            itemView.setOnClickListener { onItemClickListener?.invoke(item!!) }
            // Both listeners read item when tapped, so they report whichever Good the holder was
            // last bound to.
            itemView.findViewById<TextView>(R.id.btRedeemNow).setOnClickListener { onBuylickListener?.invoke(item!!) }
        }

        override fun bind(item: Good) {
            super.bind(item)
            itemView.apply {
                // image_path and the file name are joined with no slash between them.
                val url = "https://api.shop.example${item.image_path}${if (isCoin) item.image else item.image_file}"
                ivAvatar.setImageUrl(url)
                tvContent.text = item.name
                // Points mode shows the stock count, e.g. stock 5 gives 剩余5件.
                if(isCoin) tvNumber.visibility = View.GONE else tvNumber.text = "剩余${item.stock}件"
               tvPoint.text = if(isCoin) item.gold else item.points
                // TextUtils.isEmpty is true for both null and "", so a coin item with no gold gets
                // a disabled 等待开奖中 button.
                if(isCoin && TextUtils.isEmpty(item.gold)){
                    btRedeemNow.text = "等待开奖中"
                    btRedeemNow.isEnabled = false
                    btRedeemNow.setBackgroundResource(R.drawable.shape_d8d8d8_round_10)
                }else {
                    btRedeemNow.text = "兑换"
                    btRedeemNow.isEnabled = true
                    btRedeemNow.setBackgroundResource(R.drawable.button_bittersweet_radius_10)

                }
                // This runs after the gold check: stock 0 always ends as a disabled 已兑完 button,
                // and any other stock keeps the state the gold check set.
                if(item.stock==0) {
                    btRedeemNow.text = "已兑完"
                    cashedOutLayout.show()
                    btRedeemNow.isEnabled = false
                    btRedeemNow.setBackgroundResource(R.drawable.shape_d8d8d8_round_10)
                }else {
                    cashedOutLayout.hide()
                }
                // Only is_new equal to 1 shows the new tag.
                tvIsNew.visibility = if(item.is_new == 1) View.VISIBLE else View.GONE
                // Setting flags to just the strike-through flag replaces any other paint flags on
                // tvOldPoint.
                tvOldPoint.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                tvOldPoint.text = item.old_points
            }
        }
    }
}
