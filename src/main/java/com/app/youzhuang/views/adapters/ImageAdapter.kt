/*
 * Feeds Event images into a banner from the youth banner library. onCreateHolder builds a plain
 * ImageView in code, and onBindView loads each event's picture into that view with Glide, using
 * the context given to the constructor.
 */
package com.app.youzhuang.views.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R
import com.app.youzhuang.models.Event
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter(val context: Context, val list: List<Event>) :
    BannerAdapter<Event, ImageAdapter.BannerViewHolder>(list) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder? {
        val imageView = ImageView(parent.context)
        // The image fills the whole banner page, and center crop trims any overflow instead of
        // leaving empty bands.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: Event, position: Int, size: Int) {
        // filePath and fileName are joined with no separator, so "/img/" and "b.jpg" give
        // /img/b.jpg after the host.
        val url = "https://api.skincare-app.example${data.filePath}${data.fileName}"
        Glide.with(context).load(url)
            .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
            .into(holder.imageView)
        holder.imageView.setOnClickListener { }
    }

    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
