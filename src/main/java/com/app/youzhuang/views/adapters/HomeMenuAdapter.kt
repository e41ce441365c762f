/*
 * Shows home menu entries, each with a name, an icon and an optional tips icon loaded from the
 * server. Each holder binds text and images from a HomeMenu, and a tap hands that whole HomeMenu
 * to onItemClickListener, which the owning screen sets.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.setImageUriNoError
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.HomeMenu
import com.bumptech.glide.Glide

class HomeMenuAdapter(view: RecyclerView) : RecyclerAdapter<HomeMenu>(view) {

    /**
     * Set by the caller; while it is null, taps on a row do nothing.
     */
    var onItemClickListener: ((item: HomeMenu) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) :
        RecyclerHolder<HomeMenu>(viewGroup, R.layout.item_home_menu) {
        init {
            itemView.setOnClickListener {
                // item!! throws if a row is clicked before any item has been bound to it.
                onItemClickListener?.invoke(item!!)
            }
        }

        override fun bind(item: HomeMenu) {
            super.bind(item)
            itemView.findViewById<TextView>(R.id.tvName).text = item.name
            // The path goes straight after the host and the file name after a slash, so file_path
            // "/menu" with icon_file "a.png" ends in /menu/a.png.
            val url = "https://api.skincare-app.example${item.file_path}/${item.icon_file}"
            itemView.findViewById<ImageView>(R.id.ivIcon).setImageUriNoError(url)
            val tipsUrl = "https://api.skincare-app.example${item.file_path}/${item.right_icon_file}"
            if (!TextUtils.isEmpty(item.right_icon_file)) {
                itemView.findViewById<ImageView>(R.id.ivTips).show()
                // File names ending in .gif are loaded through Glide's asGif so they play as
                // animations.
                if (item.right_icon_file.endsWith(".gif")) {
                    Glide.with(itemView).asGif().load(tipsUrl)
                        .into(itemView.findViewById(R.id.ivTips))
                } else {
                    itemView.findViewById<ImageView>(R.id.ivTips).setImageUriNoError(tipsUrl)
                }
            } else {
                // Hiding is required because holders are reused, and a tips icon shown for an
                // earlier item would otherwise stay visible.
                itemView.findViewById<ImageView>(R.id.ivTips).hide()
            }
        }
    }
}
