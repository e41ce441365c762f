/*
 * Shows one topic comment and its replies in a dialog, and sends new replies through the owning
 * fragment's TopicViewModel. show(comment) fills the header, clears the list and sets
 * topicCommentSubList to ask for the replies. The dialog observes nothing itself, so replies,
 * sent-reply results, removals and heart changes appear only when the owner calls setData,
 * commentSuccess, removeCommentSuccess and notifyHeartSetChanged. Avatar, heart and delete taps go
 * to the listeners the owner sets, with position -1 meaning the header comment and row positions
 * meaning replies.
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
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.TopicComment
import com.app.youzhuang.models.TopicCommentHeart
import com.app.youzhuang.models.TopicCommentList
import com.app.youzhuang.viewmodels.TopicViewModel
import kotlinx.android.synthetic.main.dialog_product_reply.*
import kotlinx.android.synthetic.main.item_reply.view.*

/**
 * The replies to one topic comment, in a sheet: the comment on top (position -1), its replies
 * below, and a box to reply. It asks its fragment's TopicViewModel for the replies and sends the
 * reply itself.
 */
class TopicReplyDialog(private val fragment: AppFragment<TopicViewModel>) : AppDialog(fragment) {

    // Header comment, set by show; while it is null, avatar and header-heart taps do nothing, and
    // a non-blank reply is not sent.
    private var mComment: TopicComment? = null
    // Compared with each reply's mem_Nick to decide whether that row's delete button shows; empty
    // until setData is called.
    private var mUsername = ""
    private var mOnAvatarClick: ((Int) -> Unit)? = null
    // Called with a position, a comment_idx and a type that is 0 for the header comment and 1 for
    // a reply row.
    private var mOnHeartClick: ((Int, Int?, Any?) -> Unit)? = null
    private var mOnDeleteClick: ((Int, Int?) -> Unit)? = null
    private val mAdapter: ReplyAdapter

    init {
        setContentView(R.layout.dialog_product_reply)
        setSlideShow(true)
        // Built after setContentView because rvReply is looked up in the inflated layout.
        mAdapter = ReplyAdapter(rvReply)
        ibClose.setOnClickListener { dismiss() }
        ivAvatar.setOnClickListener { mComment?.let { mOnAvatarClick?.invoke(it.from_idx) } }
        tvHeart.setOnClickListener { mComment?.let { mOnHeartClick?.invoke(-1, it.comment_idx, 0) } }
        // Only the IME send action is handled. Other actions return false and keep their default
        // handling, while a send returns true even when the text was blank and only a toast was
        // shown.
        etReply.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEND) return@setOnEditorActionListener false
            val text = etReply.text.toString()
            val comment = mComment
            if (text.isBlank()) fragment.toast(R.string.text_please_input_reply)
            else if (comment != null) fragment.viewModel.commentForm.submit {
                // The topic id comes from the fragment's arguments under the Integer class name
                // key; if the arguments or the key are missing, 0 is sent.
                topic_idx = fragment.arguments?.getInt(Int::class.javaObjectType.name) ?: 0
                content = text
                to_idx = comment.from_idx
                parent_idx = comment.comment_idx
                root_idx = comment.comment_idx
            }
            true
        }
    }

    fun show(comment: TopicComment) {
        mComment = comment
        ivAvatar.setAvatarUser("https://api.app.example/${comment.mem_FilePath}${comment.mem_SaveFileNm}")
        tvNickName.text = comment.mem_Nick
        tvContent.text = comment.content
        showHeart(comment.heart_cnt, comment.is_heart == 1)
        // Drops the previous comment's replies so they do not show while the new comment's replies
        // are requested.
        mAdapter.submitList(emptyList())
        getSubCommentList(comment)
        show()
    }

    /** Asks for the comment's replies. */
    fun getSubCommentList(comment: TopicComment?) {
        comment ?: return
        // Setting the value is the whole request; nothing here waits for an answer, and the rows
        // appear only when setData is called.
        fragment.viewModel.topicCommentSubList.value = comment.comment_idx
    }

    fun setData(list: TopicCommentList, username: String) {
        mUsername = username
        // A null comment list shows as empty rows, and the title uses list.total rather than the
        // row count.
        mAdapter.submitList(list.comments.orEmpty())
        tvReplyTitle.text = context.getString(R.string.text_reply_count, list.total)
    }

    fun commentSuccess() {
        // Only empties the input box; the reply list is not reloaded here.
        etReply.setText("")
    }

    fun removeCommentSuccess(position: Int, count: Int) {
        // Edits the adapter's backing list in place and notifies a single removal. An out-of-range
        // position leaves the rows alone, but the title still takes the new count.
        val items = mAdapter.items ?: return
        if (position in items.indices) {
            items.removeAt(position)
            mAdapter.notifyItemRemoved(position)
        }
        tvReplyTitle.text = context.getString(R.string.text_reply_count, count)
    }

    fun notifyHeartSetChanged(position: Int, heart: TopicCommentHeart) {
        // Position -1 updates the cached header comment and the header heart view. Any other
        // position updates that reply row, and a position with no row is ignored. save_type true
        // is stored as is_heart 1.
        if (position == -1) {
            mComment?.heart_cnt = heart.heart_cnt
            mComment?.is_heart = if (heart.save_type) 1 else 0
            showHeart(heart.heart_cnt, heart.save_type)
        } else mAdapter.items?.getOrNull(position)?.let {
            it.heart_cnt = heart.heart_cnt
            it.is_heart = if (heart.save_type) 1 else 0
            mAdapter.notifyItemChanged(position)
        }
    }

    private fun showHeart(count: Int, hearted: Boolean) {
        tvHeart.text = count.toString()
        tvHeart.isSelected = hearted
    }

    fun setOnAvatarClickListener(listener: (userId: Int) -> Unit) { mOnAvatarClick = listener }
    fun setOnHeartClickListener(listener: (position: Int, commentId: Int?, type: Any?) -> Unit) { mOnHeartClick = listener }
    fun setOnDeleteClickListener(listener: (position: Int, commentId: Int?) -> Unit) { mOnDeleteClick = listener }

    // Listeners are attached once per holder and read item and adapterPosition at tap time, so a
    // recycled holder reports the reply it currently shows.
    private inner class ReplyAdapter(view: RecyclerView) : RecyclerAdapter<TopicComment>(view) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerHolder<TopicComment>(parent, R.layout.item_reply) {
            init {
                itemView.ivAvatar.setOnClickListener { item?.let { mOnAvatarClick?.invoke(it.from_idx) } }
                itemView.tvHeart.setOnClickListener { item?.let { mOnHeartClick?.invoke(adapterPosition, it.comment_idx, 1) } }
                itemView.tvDelete.setOnClickListener { item?.let { mOnDeleteClick?.invoke(adapterPosition, it.comment_idx) } }
            }

            override fun bind(item: TopicComment) {
                super.bind(item)
                itemView.ivAvatar.setAvatarUser("https://api.app.example/${item.mem_FilePath}${item.mem_SaveFileNm}")
                itemView.tvNickName.text = item.mem_Nick
                itemView.tvContent.text = item.content
                itemView.tvHeart.text = item.heart_cnt.toString()
                itemView.tvHeart.isSelected = item.is_heart == 1
                // Ownership is judged by nickname alone, so delete shows on every reply whose
                // mem_Nick equals mUsername.
                if (item.mem_Nick == mUsername) itemView.tvDelete.show() else itemView.tvDelete.hide()
            }
        }
    }
}
