/*
 * Lists Community posts a page at a time in item_community_home rows on top of
 * PageRecyclerAdapter. Row taps report the post together with its adapter position. Avatar taps
 * report only the author's mem_No, each through a callback set by its own setter. mItems exposes
 * the adapter's current list to callers that need to read it.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.models.Community
import kotlinx.android.synthetic.main.item_community_home.view.*

/** Posts on the home screen: author, title, likes; the avatar opens the author. */
class NewCommunityHomeAdapter(view: RecyclerView) : PageRecyclerAdapter<Community>(view, 10) {

    private var mOnItemClick: ((Community, Int) -> Unit)? = null
    private var mOnAvatarClick: ((Int) -> Unit)? = null

    // Re-reads items() on every access instead of holding a list of its own.
    val mItems: List<Community> get() = items()

    fun setOnItemClickListener1(listener: (Community, Int) -> Unit) {
        mOnItemClick = listener
    }

    fun setOnAvatarClickListener(listener: (userId: Int) -> Unit) {
        mOnAvatarClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder(parent)

    inner class ItemViewHolder(parent: ViewGroup) : RecyclerHolder<Community>(parent, R.layout.item_community_home) {
        init {
            itemView.setOnClickListener { item?.let { mOnItemClick?.invoke(it, adapterPosition) } }
            itemView.ivAvatar.setOnClickListener { item?.let { mOnAvatarClick?.invoke(it.mem_No) } }
        }

        override fun bind(item: Community) {
            super.bind(item)
            itemView.ivAvatar.setAvatarUser("https://api.app.example/${item.mem_FilePath}${item.mem_SaveFileNm}")
            itemView.tvNickName.text = item.mem_Nick
            // An empty or null title gives way to the content.
            itemView.tvTitle.text = item.title?.takeIf { it.isNotEmpty() } ?: item.content
            itemView.tvHeartNumber.text = item.heart_cnt.toString()
            // Unlike CommunityHomeAdapter, the like count here also shows through isSelected
            // whether the user liked the post.
            itemView.tvHeartNumber.isSelected = item.is_heart
        }
    }
}
