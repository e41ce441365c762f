/*
 * Opens a sliding AppDialog for one Review. show fills the header, empties the list and asks the
 * fragment's ProductViewModel for the replies through reviewCommentSubList. setData later puts
 * those replies into the inner ReplyAdapter and sets the title count. Sending from the box submits
 * commentSubForm, and the host then calls commentSuccess, removeCommentSuccess or
 * notifyHeartSetChanged to patch the sheet. Avatar, like and delete taps on the header and on
 * reply rows go to the same three callbacks.
 */
package com.app.youzhuang.views.dialogs

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.app.AppDialog
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.extensions.show
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.models.Review
import com.app.youzhuang.models.ReviewCommentList
import com.app.youzhuang.viewmodels.ProductViewModel
import kotlinx.android.synthetic.main.dialog_product_reply.*
import kotlinx.android.synthetic.main.item_reply.view.*

/**
 * The replies to one review, in a sheet: the review on top (position -1), its replies below, and a
 * box to reply. It asks its fragment's ProductViewModel for the replies and sends the reply itself.
 */
class ProductReplyDialog(private val fragment: AppFragment<ProductViewModel>) : AppDialog(fragment) {

    /** The reply at [position] of the list. */
    fun replyAt(position: Int): Review? = mAdapter.items?.getOrNull(position)

    // Null until the first show. Until then header avatar and like taps do nothing, and a sent
    // reply carries reviewId 0.
    private var mReview: Review? = null
    private var mUsername = ""
    private var mOnAvatarClick: ((Int) -> Unit)? = null
    private var mOnHeartClick: ((Int, Int, Boolean) -> Unit)? = null
    private var mOnDeleteClick: ((Int, Int) -> Unit)? = null
    // Assigned in init, after the layout is set.
    private val mAdapter: ReplyAdapter

    init {
        // Must come first, because rvReply and the other synthetic views are looked up in this
        // content view.
        setContentView(R.layout.dialog_product_reply)
        setSlideShow(true)
        mAdapter = ReplyAdapter(rvReply)
        ibClose.setOnClickListener { dismiss() }
        ivAvatar.setOnClickListener { mReview?.let { mOnAvatarClick?.invoke(it.mem_id) } }
        // Reports the review's current is_heart. The header redraws only when
        // notifyHeartSetChanged(-1, ...) arrives.
        tvHeart.setOnClickListener { mReview?.let { mOnHeartClick?.invoke(-1, it.review_id, it.is_heart) } }
        // Only the Send action is handled. Any other action returns false and is left to the
        // default handling.
        etReply.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEND) return@setOnEditorActionListener false
            val text = etReply.text.toString()
            // Blank text only shows a toast: nothing is sent and the box keeps its text.
            if (text.isBlank()) fragment.toast(R.string.text_please_input_reply)
            else fragment.viewModel.commentSubForm.submit {
                // The box is not emptied here; only commentSuccess empties it.
                review_memo_id = 0
                content = text
                reviewId = mReview?.review_id ?: 0
            }
            true
        }
    }

    fun show(review: Review) {
        mReview = review
        ivAvatar.setAvatarUser("https://api.app.example/${review.mem_FilePath}${review.mem_SaveFileNm}")
        tvNickName.text = review.mem_nick
        tvContent.text = review.content
        showHeart(review)
        // Empties the list first so the previous review's replies don't show while the new ones
        // are requested.
        mAdapter.submitList(mutableListOf())
        getSubCommentList(review)
        show()
    }

    /** Asks for the review's replies. */
    fun getSubCommentList(review: Review?) {
        review ?: return
        // Setting this value is the request. The triple carries the review_id and the fixed values
        // 0 and 100.
        fragment.viewModel.reviewCommentSubList.value = Triple(review.review_id, 0, 100)
    }

    fun setData(list: ReviewCommentList, username: String) {
        // The username is stored before the list is submitted so each row's delete button compares
        // against it. The title counts the replies in this list.
        mUsername = username
        mAdapter.submitList(list.comments.toMutableList())
        tvReplyTitle.text = context.getString(R.string.text_reply_count, list.comments.size)
    }

    /** The reply was sent: the box is emptied. */
    fun commentSuccess() {
        etReply.setText("")
    }

    fun removeCommentSuccess(position: Int, count: Int) {
        // The title is updated even when the position is unknown. count comes from the caller, not
        // from the list size.
        val items = mAdapter.items ?: return
        if (position in items.indices) {
            items.removeAt(position)
            mAdapter.notifyItemRemoved(position)
        }
        tvReplyTitle.text = context.getString(R.string.text_reply_count, count)
    }

    /** A like changed: of the review (-1) or of a reply. */
    fun notifyHeartSetChanged(position: Int, review: Review) {
        // -1 updates the stored review in place and redraws the header. Any other position updates
        // that reply in place and rebinds its row, and a position outside the list is ignored.
        if (position == -1) {
            mReview?.is_heart = review.is_heart
            mReview?.heart_cnt = review.heart_cnt
            mReview?.let { showHeart(it) }
        } else mAdapter.items?.getOrNull(position)?.let {
            it.is_heart = review.is_heart
            it.heart_cnt = review.heart_cnt
            mAdapter.notifyItemChanged(position)
        }
    }

    private fun showHeart(review: Review) {
        tvHeart.text = review.heart_cnt.toString()
        tvHeart.isSelected = review.is_heart
    }

    fun setOnAvatarClickListener(listener: (userId: Int) -> Unit) { mOnAvatarClick = listener }
    fun setOnHeartClickListener(listener: (position: Int, id: Int, isHeart: Boolean) -> Unit) { mOnHeartClick = listener }
    fun setOnDeleteClickListener(listener: (position: Int, id: Int) -> Unit) { mOnDeleteClick = listener }

    // Inner so rows can read mUsername and the dialog's callbacks.
    private inner class ReplyAdapter(view: RecyclerView) : RecyclerAdapter<Review>(view) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerHolder<Review>(parent, R.layout.item_reply) {
            init {
                itemView.ivAvatar.setOnClickListener { item?.let { mOnAvatarClick?.invoke(it.mem_id) } }
                // Passes the reply's review_id and its is_heart as it was before the tap.
                itemView.tvHeart.setOnClickListener { item?.let { mOnHeartClick?.invoke(adapterPosition, it.review_id, it.is_heart) } }
                itemView.tvDelete.setOnClickListener { item?.let { mOnDeleteClick?.invoke(adapterPosition, it.review_id) } }
            }

            override fun bind(item: Review) {
                super.bind(item)
                itemView.ivAvatar.setAvatarUser("https://api.app.example/${item.mem_FilePath}${item.mem_SaveFileNm}")
                itemView.tvNickName.text = item.mem_nick
                itemView.tvContent.text = item.content
                itemView.tvHeart.text = item.heart_cnt.toString()
                itemView.tvHeart.isSelected = item.is_heart
                // Delete shows only on replies whose mem_nick equals the username given to
                // setData.
                if (item.mem_nick == mUsername) itemView.tvDelete.show() else itemView.tvDelete.hide()
            }
        }
    }
}
