/*
 * Shows TopicComment items a page at a time in item_topic_comment rows, with author, text, likes
 * and reply count. The host passes the list with the current username through submit and takes
 * rows out with removeItem. It receives taps through five optional callbacks, four of which carry
 * the row's adapter position. The delete button appears only where the comment's mem_Nick equals
 * that username.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.TopicComment
import kotlinx.android.synthetic.main.item_topic_comment.view.*

/** A topic's comments: author, text, likes and replies; one's own can be deleted. */
class TopicCommentAdapter(view: RecyclerView) : PageRecyclerAdapter<TopicComment>(view, 10) {

    private var mUsername = ""
    private var mOnAvatarClick: ((Int) -> Unit)? = null
    private var mOnLoadMoreClick: ((Int, TopicComment) -> Unit)? = null
    private var mOnHeartClick: ((Int, Int?, Any?) -> Unit)? = null
    private var mOnReplyClick: ((View?, TopicComment, Int) -> Unit)? = null
    private var mOnDeleteClick: ((Int, Int?) -> Unit)? = null

    // The username is stored first so the rows bound from the new list compare against it.
    fun submit(list: List<TopicComment>?, username: String) {
        mUsername = username
        submit(list)
    }

    fun removeItem(position: Int) {
        // Positions outside the list are ignored.
        if (position !in items().indices) return
        items().removeAt(position)
        notifyItemRemoved(position)
    }

    fun setOnAvatarClickListener(listener: (userId: Int) -> Unit) { mOnAvatarClick = listener }
    fun setOnLoadMoreClickListener(listener: (Int, TopicComment) -> Unit) { mOnLoadMoreClick = listener }
    fun setOnHeartClickListener(listener: (position: Int, commentId: Int?, type: Any?) -> Unit) { mOnHeartClick = listener }
    fun setOnReplyClickListener(listener: (View?, TopicComment, Int) -> Unit) { mOnReplyClick = listener }
    fun setOnDeleteClickListener(listener: (position: Int, commentId: Int?) -> Unit) { mOnDeleteClick = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerHolder<TopicComment>(parent, R.layout.item_topic_comment) {
            init {
                // Avatar taps report from_idx.
                itemView.ivAvatar.setOnClickListener { item?.let { mOnAvatarClick?.invoke(it.from_idx) } }
                itemView.tvReplyCount.setOnClickListener { item?.let { mOnLoadMoreClick?.invoke(adapterPosition, it) } }
                // The third argument is always 0 here. comment_idx may be null and is passed on as
                // it is.
                itemView.tvHeart.setOnClickListener { item?.let { mOnHeartClick?.invoke(adapterPosition, it.comment_idx, 0) } }
                itemView.tvReply.setOnClickListener { v -> item?.let { mOnReplyClick?.invoke(v, it, adapterPosition) } }
                itemView.tvDelete.setOnClickListener { item?.let { mOnDeleteClick?.invoke(adapterPosition, it.comment_idx) } }
            }

            override fun bind(item: TopicComment) {
                super.bind(item)
                itemView.ivAvatar.setAvatarUser("https://api.app.example/${item.mem_FilePath}${item.mem_SaveFileNm}")
                itemView.tvNickName.text = item.mem_Nick
                itemView.tvContent.text = item.content
                itemView.tvHeart.text = item.heart_cnt.toString()
                // is_heart is an Int: only 1 marks the comment as liked, and any other value shows
                // it as not liked.
                itemView.tvHeart.isSelected = item.is_heart == 1
                // The count comes from comment_cnt, formatted by the text_reply_count string.
                itemView.tvReplyCount.text = itemView.context.getString(R.string.text_reply_count, item.comment_cnt)
                if (item.mem_Nick == mUsername) itemView.tvDelete.show() else itemView.tvDelete.hide()
            }
        }
}
