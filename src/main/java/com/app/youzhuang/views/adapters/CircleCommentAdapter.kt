/*
 * Lists curated reviews page by page. Each ItemViewHolder binds the product, author, text, a
 * horizontal strip of photos and the like count, and forwards taps on five areas to listeners set
 * from outside. The listeners live in adapter fields and are read at tap time, so they can be set
 * in any order. updateLike changes a review's like state in place and redraws that row, so a
 * screen can show a like response without reloading the page.
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.CarefullyChosen
import kotlinx.android.synthetic.main.item_circle_comment.view.*

/** Curated reviews: the product, the author, the review and its photos, likes and replies. */
class CircleCommentAdapter(view: RecyclerView, private val activity: Activity) : PageRecyclerAdapter<CarefullyChosen>(view, 10) {

    private var mOnItemClick: ((Int, CarefullyChosen) -> Unit)? = null
    private var mOnAvatarClick: ((Int) -> Unit)? = null
    private var mOnHeartClick: ((Int, Int) -> Unit)? = null
    private var mOnCommentClick: ((Int, CarefullyChosen) -> Unit)? = null
    private var mOnUsedClick: ((Int, CarefullyChosen) -> Unit)? = null

    fun submit(list: List<CarefullyChosen>?, username: String) = submit(list)

    fun getData(): List<CarefullyChosen> = items()

    // An out-of-range position, such as one left stale after the list was resubmitted, returns
    // with no change. Otherwise the item object itself is changed, so the new values hold when the
    // row is rebound.
    fun updateLike(position: Int, isHeart: Boolean, heartCnt: Int) {
        val item = items().getOrNull(position) ?: return
        item.is_heart = isHeart
        item.heart_cnt = heartCnt
        notifyItemChanged(position)
    }

    fun setOnItemClickListener(listener: (Int, CarefullyChosen) -> Unit) { mOnItemClick = listener }
    fun setOnAvatarClickListener(listener: (userId: Int) -> Unit) { mOnAvatarClick = listener }
    fun setOnHeartClickListener(listener: (position: Int, reviewId: Int) -> Unit) { mOnHeartClick = listener }
    fun setOnCommentClickListener(listener: (Int, CarefullyChosen) -> Unit) { mOnCommentClick = listener }
    fun setOnUsedClickListener(listener: (Int, CarefullyChosen) -> Unit) { mOnUsedClick = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder(parent)

    inner class ItemViewHolder(parent: ViewGroup) : RecyclerHolder<CarefullyChosen>(parent, R.layout.item_circle_comment) {
        // Each holder owns one ImageReviewAdapter for its photo row, built once per holder and
        // refilled on every bind.
        private val mImages = ImageReviewAdapter(itemView.rvImages.apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) }, activity)

        init {
            itemView.layoutProduct.setOnClickListener { item?.let { mOnItemClick?.invoke(adapterPosition, it) } }
            itemView.ivAvatar.setOnClickListener { item?.let { mOnAvatarClick?.invoke(it.mem_No) } }
            // The heart listener gets the row and the review's re_No; the row matches updateLike's
            // position argument, so a screen can pass it back.
            itemView.tvHeart.setOnClickListener { item?.let { mOnHeartClick?.invoke(adapterPosition, it.re_No) } }
            itemView.tvComment.setOnClickListener { item?.let { mOnCommentClick?.invoke(adapterPosition, it) } }
            itemView.tvUsed.setOnClickListener { item?.let { mOnUsedClick?.invoke(adapterPosition, it) } }
        }

        override fun bind(item: CarefullyChosen) {
            super.bind(item)
            itemView.ivProduct.setImageUri("https://api.app.example/${item.pro_FilePath}${item.pro_SaveFileNm}", R.drawable.default_product)
            itemView.tvProductName.text = item.pro_ProductNm
            itemView.tvBrandName.text = item.pro_BrandNm
            itemView.ivAvatar.setAvatarUser("https://api.app.example/${item.mem_FilePath}${item.mem_SaveFileNm}")
            itemView.tvNickName.text = item.mem_Nick
            itemView.tvContent.text = item.content
            // A review without images gets an empty list, so a recycled holder does not keep the
            // previous row's photos.
            mImages.submitList(item.images.orEmpty())
            itemView.tvHeart.text = item.heart_cnt.toString()
            itemView.tvHeart.isSelected = item.is_heart
            itemView.tvComment.text = item.re_ReportCnt.toString()
        }
    }
}
