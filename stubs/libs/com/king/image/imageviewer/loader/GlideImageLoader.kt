// Stand-in for the ImageViewer library (no registry serves it): see ImageViewer.
package com.king.image.imageviewer.loader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

interface ImageLoader {
    fun load(context: Context, imageView: ImageView, image: Any?)
}

class GlideImageLoader : ImageLoader {
    override fun load(context: Context, imageView: ImageView, image: Any?) {
        Glide.with(context).load(image).into(imageView)
    }
}
