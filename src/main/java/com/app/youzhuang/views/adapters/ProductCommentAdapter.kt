/*
 * Shows a product's Review items a page at a time in item_product_comment rows, each row with its
 * own horizontal list of review photos. The host passes the list together with the current
 * username through submit. It later patches single rows with removeItem and updateLike. Six
 * optional callbacks report taps on the avatar, reply count, like, reply, delete and report, each
 * with the row's adapter position, so the host can call back with that position. Whether a row
 * offers delete or report depends only on comparing the review's mem_nick with the stored
 * username.
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Review
import kotlinx.android.synthetic.main.item_product_comment.view.*

/**
 * A product's reviews, a page at a time: author, grade, text, photos, likes and replies. The
 * user's own reviews can be deleted, the others reported.
 */
class ProductCommentAdapter(view: RecyclerView, private val activity: Activity) : PageRecyclerAdapter<Review>(view, 10) {

    // Set only by submit(list, username).
    private var mUsername = ""
    private var mOnAvatarClick: ((Int) -> Unit)? = null
    private var mOnLoadMoreClick: ((Int, Review) -> Unit)? = null
    private var mOnHeartClick: ((Int, Int, Boolean) -> Unit)? = null
    private var mOnReplyClick: ((View?, Review, Int) -> Unit)? = null
    private var mOnDeleteClick: ((Int, Int) -> Unit)? = null
    private var mOnReportClick: ((Int, Review) -> Unit)? = null

    // Stores the username before handing over the list, so rows bound from this list already
    // compare against the new name.
    fun submit(list: List<Review>?, username: String) {
        mUsername = username
        submit(list)
    }

    fun removeItem(position: Int) {
        // A position outside the list, such as -1, is ignored.
        if (position !in items().indices) return
        items().removeAt(position)
        notifyItemRemoved(position)
    }

    fun updateLike(position: Int, isHeart: Boolean, heartCnt: Int) {
        // Changes the review in place and rebinds only that row. A position outside the list is
        // ignored.
        val item = items().getOrNull(position) ?: return
        item.is_heart = isHeart
        item.heart_cnt = heartCnt
        notifyItemChanged(position)
    }

    fun setOnAvatarClickListener(listener: (userId: Int) -> Unit) { mOnAvatarClick = listener }
    fun setOnLoadMoreClickListener(listener: (Int, Review) -> Unit) { mOnLoadMoreClick = listener }
    fun setOnHeartClickListener(listener: (position: Int, reviewId: Int, isHeart: Boolean) -> Unit) { mOnHeartClick = listener }
    fun setOnReplyClickListener(listener: (View?, Review, Int) -> Unit) { mOnReplyClick = listener }
    fun setOnDeleteClickListener(listener: (position: Int, reviewId: Int) -> Unit) { mOnDeleteClick = listener }
    fun setOnReportClickListener(listener: (Int, Review) -> Unit) { mOnReportClick = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder(parent)

    inner class ItemViewHolder(parent: ViewGroup) : RecyclerHolder<Review>(parent, R.layout.item_product_comment) {
        // Each holder builds its own ImageReviewAdapter on its rvImages once. bind then only
        // submits the new photos to it.
        private val mImages = ImageReviewAdapter(itemView.rvImages.apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) }, activity)

        init {
            itemView.ivAvatar.setOnClickListener { item?.let { mOnAvatarClick?.invoke(it.mem_id) } }
            itemView.tvReplyCount.setOnClickListener { item?.let { mOnLoadMoreClick?.invoke(adapterPosition, it) } }
            // Passes is_heart as it was before the tap. The row shows the new state once
            // updateLike is called.
            itemView.tvHeart.setOnClickListener { item?.let { mOnHeartClick?.invoke(adapterPosition, it.review_id, it.is_heart) } }
            // The reply callback also gets the tapped view.
            itemView.tvReply.setOnClickListener { v -> item?.let { mOnReplyClick?.invoke(v, it, adapterPosition) } }
            itemView.tvDelete.setOnClickListener { item?.let { mOnDeleteClick?.invoke(adapterPosition, it.review_id) } }
            itemView.tvReport.setOnClickListener { item?.let { mOnReportClick?.invoke(adapterPosition, it) } }
        }

        override fun bind(item: Review) {
            super.bind(item)
            itemView.ivAvatar.setAvatarUser("https://api.app.example/${item.mem_FilePath}${item.mem_SaveFileNm}")
            itemView.tvNickName.text = item.mem_nick
            itemView.tvGrade.text = item.grade.toString()
            itemView.tvContent.text = item.content
            // A null images list becomes an empty one, so a review without photos clears the
            // photos left from the holder's previous review.
            mImages.submitList(item.images.orEmpty().toMutableList())
            itemView.tvHeart.text = item.heart_cnt.toString()
            itemView.tvHeart.isSelected = item.is_heart
            itemView.tvReplyCount.text = activity.getString(R.string.text_reply_count, item.re_MemoCnt)
            // Exactly one of delete and report is visible: delete on the user's own reviews,
            // report on everyone else's.
            val own = item.mem_nick == mUsername
            if (own) itemView.tvDelete.show() else itemView.tvDelete.hide()
            if (own) itemView.tvReport.hide() else itemView.tvReport.show()
        }
    }
}
