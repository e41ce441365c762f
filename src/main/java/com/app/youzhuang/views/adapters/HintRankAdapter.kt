/*
 * Shows product hints as fixed-width cards, each sized to the device width divided by 3.5. A tap
 * on the card or on its buy button calls the same onItemClickListener with the bound product. Each
 * bind shows the buy button, hides the brand name, and loads the image from a URL built from the
 * product's path and file fields.
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.deviceWidth
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.ProductTest
import kotlinx.android.synthetic.main.item_product_hint.view.*

class HintRankAdapter(view: RecyclerView) :
    RecyclerAdapter<ProductTest>(view) {

    var onItemClickListener: ((ProductTest) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(parent)

    inner class ItemViewHolder(viewGroup: ViewGroup) :
        RecyclerHolder<ProductTest>(viewGroup, R.layout.item_product_hint) {

        init {
            itemView.setOnClickListener {
                // Both handlers read the item at click time, so a recycled holder reports the
                // product it currently shows.
                onItemClickListener?.invoke(getItem()!!)
            }
            itemView.btBuy.setOnClickListener {
                onItemClickListener?.invoke(getItem()!!)
            }
        }

        override fun bind(item: ProductTest) {
            super.bind(item)

            // For example, a device 1080 px wide gives 308.57, which toInt truncates to 308 px.
            // The cast fails if the row's context is not an Activity.
            val deviceWidth = (itemView.context as Activity).deviceWidth() / 3.5
            itemView.btBuy.show()

            itemView.main.layoutParams.width = deviceWidth.toInt()

            // image_path and image_file are joined with no separator between them.
            val fullImage = "https://api.app.example" + item?.image_path + item?.image_file
            itemView.ivAvatar.setImageUrl(fullImage)

            itemView.tvProductName.text = item.name

            itemView.tvBrandName.hide()

        }
    }
}
