/*
 * Shows Community posts in item_community_home rows of a RecyclerAdapter and reports the tapped
 * row's post through onItemClickListener. The list is handed over as a whole through submit.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.models.Community
import kotlinx.android.synthetic.main.item_community_home.view.*

/** A page of posts: author, title and likes; a tap opens the post. */
class CommunityHomeAdapter(view: RecyclerView) : RecyclerAdapter<Community>(view) {

    var onItemClickListener: ((Community) -> Unit)? = null

    fun submit(list: List<Community>) = submitList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerHolder<Community>(parent, R.layout.item_community_home) {
            init {
                // The whole row is the tap target. A tap while item is null does nothing.
                itemView.setOnClickListener { item?.let { onItemClickListener?.invoke(it) } }
            }

            override fun bind(item: Community) {
                super.bind(item)
                // The avatar path is the fixed server prefix followed by mem_FilePath and
                // mem_SaveFileNm, joined with no separator.
                itemView.ivAvatar.setAvatarUser("https://api.app.example/${item.mem_FilePath}${item.mem_SaveFileNm}")
                itemView.tvNickName.text = item.mem_Nick
                // A null or empty title falls back to the content, so a post without a title still
                // shows its text.
                itemView.tvTitle.text = item.title?.takeIf { it.isNotEmpty() } ?: item.content
                itemView.tvHeartNumber.text = item.heart_cnt.toString()
            }
        }
}
