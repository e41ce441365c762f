/*
 * Shows a banner carousel in which each Banner becomes a full-size ImageView. onCreateHolder
 * builds that bare view once per holder, and onBindView fills it for each item. A nonzero local
 * drawable is shown directly; otherwise a remote image is loaded with Glide from a URL built from
 * filePath plus the activity or regular image field. Each bind also sets a click handler that
 * reports the item and its position.
 */
package com.app.youzhuang.views.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.models.Banner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.adapter.BannerAdapter

/**
 * context may be null at construction, but it must be non-null by the time a remote image is
 * bound, because onBindView calls Glide.with(context!!).
 */
class BannerAdapter1(
    val context: Context?,
    val list: MutableList<Banner>,
    val isSmall: Boolean = false,
    val isActivity: Boolean = false
) : BannerAdapter<Banner, BannerAdapter1.BannerViewHolder>(list) {

    class BannerViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
        var imageView = view
    }

    var onItemClickListener: ((Banner, Int) -> Unit)? = null

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder? {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // FIT_XY stretches the image to fill the view in both directions, so the aspect ratio is
        // not kept.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: Banner, position: Int, size: Int) {
        // The handler is replaced on every bind, so a recycled view reports the banner and
        // position it currently shows.
        holder.imageView.setOnClickListener {
            onItemClickListener?.invoke(data, position)
        }
        // Zero means the banner has no bundled resource, so the remote path is used; with
        // isActivity true, imageActivity replaces image in the URL.
        if (data.imageLocal != 0) {
            holder.imageView.setImageResource(data.imageLocal)
        } else {
            val image =
                "https://api.app.example/" + data.filePath + (if (isActivity) data.imageActivity else data.image)
            // no_image is shown while the image loads and again if loading fails.
            Glide.with(context!!).load(image)
                .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.imageView)
        }

    }

}
