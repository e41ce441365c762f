/*
 * Drives a RecyclerView of HomeRecommend items directly on RecyclerView.Adapter, with one view
 * type and one ItemViewHolder layout for every entry. Constructing it is enough to attach it: init
 * sets a LinearLayoutManager and makes this adapter the view's adapter. The host appends pages
 * with addAll or empties the list with clear, and each call redraws the whole list. Five optional
 * callbacks, set through the setOn... methods, receive item, author, follow, like and collect
 * taps, most of them with the row's position.
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.support.core.base.RecyclerHolder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.HomeRecommend
import kotlinx.android.synthetic.main.item_home_recommend.view.*

/**
 * The home feed: articles (type 1), posts (type 2) and product reviews (type 3), each with its
 * author, who can be followed, and like and collect buttons.
 */
class HomeRecommentAdapter(view: RecyclerView, private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Nullable, but starts as an empty list. A null list counts as zero rows in getItemCount, and
    // addAll and clear then only redraw.
    var items: MutableList<HomeRecommend>? = mutableListOf()

    private var mOnItemClick: ((HomeRecommend, Int, Int) -> Unit)? = null
    private var mOnUserClick: ((HomeRecommend) -> Unit)? = null
    private var mOnFollowClick: ((position: Int, userId: Int, isFollow: Boolean) -> Unit)? = null
    private var mOnHeartClick: ((position: Int, idx: Int) -> Unit)? = null
    private var mOnCollectClick: ((position: Int, idx: Int) -> Unit)? = null

    init {
        view.layoutManager = LinearLayoutManager(activity)
        view.adapter = this
    }

    fun setOnItemClickListener(listener: (item: HomeRecommend, position: Int, type: Int) -> Unit) {
        mOnItemClick = listener
    }

    fun setOnUserClickListener(listener: (HomeRecommend) -> Unit) {
        mOnUserClick = listener
    }

    fun setOnFollowerClickListener(listener: (position: Int, userId: Int, isFollow: Boolean) -> Unit) {
        mOnFollowClick = listener
    }

    fun setOnHeartClickListener(listener: (position: Int, idx: Int) -> Unit) {
        mOnHeartClick = listener
    }

    fun setOnCollectClickListener(listener: (position: Int, idx: Int) -> Unit) {
        mOnCollectClick = listener
    }

    fun addAll(list: List<HomeRecommend>) {
        items?.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items?.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder(parent)

    // The cast holds because onCreateViewHolder makes no other kind of holder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as ItemViewHolder).bind(items!![position])

    // Inner so the click handlers can read the adapter's private callbacks.
    inner class ItemViewHolder(parent: ViewGroup) : RecyclerHolder<HomeRecommend>(parent, R.layout.item_home_recommend) {
        init {
            // The item's type goes with the click, so the listener can tell articles, posts and
            // reviews apart.
            itemView.setOnClickListener { item?.let { mOnItemClick?.invoke(it, adapterPosition, it.type) } }
            itemView.layoutUser.setOnClickListener { item?.let { mOnUserClick?.invoke(it) } }
            // The follow callback gets is_follow as it was before the tap. The button's label and
            // state change only when the item is changed and bound again.
            itemView.btFollow.setOnClickListener { item?.let { mOnFollowClick?.invoke(adapterPosition, it.mem_No, it.is_follow) } }
            // Like and collect pass the item's idx, not its mem_No.
            itemView.tvHeart.setOnClickListener { item?.let { mOnHeartClick?.invoke(adapterPosition, it.idx) } }
            itemView.tvCollect.setOnClickListener { item?.let { mOnCollectClick?.invoke(adapterPosition, it.idx) } }
        }

        override fun bind(item: HomeRecommend) {
            super.bind(item)
            itemView.tvNickName.text = item.mem_Nick
            itemView.btFollow.setText(if (item.is_follow) R.string.text_hang_up else R.string.text_follow)
            itemView.btFollow.isSelected = item.is_follow
            // Type 1 shows the article label and 2 the note label. Any other value, 3 or an
            // unexpected 0 alike, shows the review label.
            itemView.tvType.setText(when (item.type) {
                1 -> R.string.text_article
                2 -> R.string.text_note
                else -> R.string.text_review
            })
            itemView.tvTitle.text = item.title
            itemView.tvContent.text = item.content
            itemView.ivImage.setImageUri(item.image, R.drawable.no_image)
            itemView.tvHeart.text = item.heart_cnt.toString()
            itemView.tvHeart.isSelected = item.is_heart
            itemView.tvCollect.text = item.store_cnt.toString()
            itemView.tvCollect.isSelected = item.is_store
            // Only posts can be liked and collected, and only a post's or review's author followed.
            itemView.layoutActions.visibility = if (item.type == 2) View.VISIBLE else View.GONE
            // This depends only on mem_No: a row whose mem_No is 0 has no follow button, whatever
            // its type.
            itemView.btFollow.visibility = if (item.mem_No != 0) View.VISIBLE else View.GONE
        }
    }
}
