/*
 * Pages through images given as strings, one image per page, and reports a tap with the string of
 * the tapped page. Setting items refreshes the pager, and since every page reports POSITION_NONE,
 * each visible page is recreated and its image is requested again.
 */
package com.app.youzhuang.views.pager

import android.support.core.base.BasePager
import android.support.core.base.PagerHolder
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import coil.Coil
import coil.request.ImageRequest
import com.app.youzhuang.R
import com.app.youzhuang.widgets.image.AppImageView

class PhotoPager(view: ViewPager) : BasePager() {
    var onItemClickListener: ((String) -> Unit)? = null

    var items: List<String>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    init {
        view.adapter = this
    }
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): PagerHolder<String> {
        return object : PagerHolder<String>(container, R.layout.item_image) {
            init {
                itemView.setOnClickListener {
                    // Uses the holder's bound item at tap time, and ignores the tap while that
                    // item is null.
                    item?.let { onItemClickListener?.invoke(it) }
                }
            }

            override fun bind(item: String) {
                super.bind(item)
                itemView.apply {
                    findViewById<AppImageView>(R.id.ivImage).apply imageView@{
                        // Coil loads the image asynchronously: no_image shows while the load runs
                        // and stays in place if the load fails.
                        Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).apply {
                            data(item)
                            target(this@imageView)
                            placeholder(R.drawable.no_image)
                            error(R.drawable.no_image)
                        }.build())
                    }
                }
            }

        }
    }

    override fun getItem(position: Int): String? {
        return items?.get(position)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
