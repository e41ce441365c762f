package com.app.youzhuang.widgets.image

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.app.youzhuang.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** An ImageView that loads its picture from a url (or a drawable) through Glide. */
class AppImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun setImageUrl(url: String?) = setImageUrlHolder(url, R.drawable.no_image)

    fun setImageUrlHolder(url: String?, @DrawableRes placeholder: Int) {
        Glide.with(this).load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(this)
    }

    /** Loads the picture scaled to [width] pixels wide, keeping its shape. */
    fun loadImageResize(url: String?, width: Int) {
        Glide.with(this).load(url).apply(RequestOptions().override(width).placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(this)
    }

    /** Loads a drawable [width] pixels wide with corners rounded by [radius] pixels. */
    fun loadImageResize(@DrawableRes res: Int, width: Int, radius: Int) {
        Glide.with(this).load(res).apply(RequestOptions().override(width).transform(RoundedCorners(maxOf(radius, 1)))).into(this)
    }
}
