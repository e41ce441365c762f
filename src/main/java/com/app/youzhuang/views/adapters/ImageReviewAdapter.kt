/*
 * Shows review image URLs, one AppImageView per row. A tap opens ImageViewer over the whole list,
 * starting at the tapped image, and the Activity given to the constructor hosts that viewer.
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R
import com.app.youzhuang.extensions.getPosition
import com.app.youzhuang.widgets.image.AppImageView
import com.king.image.imageviewer.ImageViewer
import com.king.image.imageviewer.loader.GlideImageLoader

class ImageReviewAdapter(view: RecyclerView, val activity: Activity) : RecyclerAdapter<String>(view) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) : RecyclerHolder<String>(viewGroup, R.layout.item_image_review) {
        init {
            itemView.setOnClickListener {
                // Taps on a holder that has no bound item are ignored.
                item?.let {
                    // items!! throws if the adapter has no list.
                    ImageViewer.load(items!!)
                        .selection(items?.getPosition(it) ?: 0)
                        .indicator(true)
                        .imageLoader(GlideImageLoader())
                        .orientation(LinearLayout.VERTICAL)
                        .start(activity)
                }
            }
        }

        override fun bind(item: String) {
            super.bind(item)
            itemView.findViewById<AppImageView>(R.id.ivImage).setImageUrl(item)
        }
    }
}
