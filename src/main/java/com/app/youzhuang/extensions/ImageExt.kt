/*
 * Loads images from a String or Uri into an ImageView or CircleImageView through Glide. Most
 * overloads set a drawable to show while loading and when the load fails. Each call starts a new
 * Glide request tied to the view's context and ends with into(this), so a later call on the same
 * view replaces the earlier request. The overloads differ only in the source type and in whether
 * the fallback drawable is fixed or passed in.
 */
package com.app.youzhuang.extensions

import android.net.Uri
import android.widget.ImageView
import com.app.youzhuang.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The bell drawable is both the placeholder and the error image, so a notification avatar that
 * fails to load keeps showing the bell.
 */
fun CircleImageView.setAvatarNoti(url: String?) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions().placeholder(R.drawable.ic_mypage_bell)
                .error(R.drawable.ic_mypage_bell)
        ).into(this)
}

/**
 * The String and Uri overloads use the same no-avatar drawable, so an empty or broken avatar looks
 * the same from either source.
 */
fun CircleImageView.setAvatarUser(url: String?) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions().placeholder(R.drawable.ic_avatar_none)
                .error(R.drawable.ic_avatar_none)
        ).into(this)
}

fun CircleImageView.setAvatarUser(uri: Uri?) {
    Glide.with(this.context)
        .load(uri)
        .apply(
            RequestOptions().placeholder(R.drawable.ic_avatar_none)
                .error(R.drawable.ic_avatar_none)
        ).into(this)
}

fun ImageView.setImageUri(url: String?) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions().placeholder(R.drawable.default_product)
                .error(R.drawable.default_product)
        ).into(this)
}

fun ImageView.setImageUri(url: Uri?) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions().placeholder(R.drawable.default_product)
                .error(R.drawable.default_product)
        ).into(this)
}

/**
 * The caller's id is used as both placeholder and error image, so it must be a valid drawable
 * resource.
 */
fun ImageView.setImageUri(url: String?, id: Int) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions().placeholder(id)
                .error(id)
        ).into(this)
}

fun ImageView.setImageUri(url: Uri?, id: Int) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions().placeholder(id)
                .error(id)
        ).into(this)
}

/**
 * No RequestOptions are applied, so neither a placeholder nor an error drawable is set.
 */
fun ImageView.setImageUriNoError(url: String?) {
    Glide.with(this.context)
        .load(url)
        .into(this)
}

fun ImageView.setUri(url: String?) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions().placeholder(R.drawable.icon_notify_activity)
                .error(R.drawable.icon_notify_activity)
        ).into(this)
}

/**
 * The loading and failure images can differ here, for example a neutral box while loading and a
 * broken-image icon on failure.
 */
fun ImageView.setUri(url: String?, placeholderResource: Int, errorResource: Int) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions()
                .placeholder(placeholderResource)
                .error(errorResource)
        )
        .into(this)
}

/**
 * Only an error drawable is set, so nothing is shown in the view while the request runs.
 */
fun ImageView.setUri(url: String?, errorResource: Int) {
    Glide.with(this.context)
        .load(url)
        .apply(
            RequestOptions()
                .error(errorResource)
        )
        .into(this)
}
