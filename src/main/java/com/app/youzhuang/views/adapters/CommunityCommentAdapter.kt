/*
 * Binds Comment items to item_comment rows on top of PageRecyclerAdapter. Each row shows the
 * author, the text, the like count and state, and the replies that the caller has stored in
 * replies under the comment's comment_idx. The host fills username and replies and sets the three
 * click callbacks. Rows read these only at bind time, so later changes appear once the affected
 * rows are bound again.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.extensions.showReplies
import com.app.youzhuang.models.Comment
import kotlinx.android.synthetic.main.item_comment.view.*

/** Comments on a post or article: author, text, likes; reply, and delete one's own. */
class CommunityCommentAdapter(view: RecyclerView) : PageRecyclerAdapter<Comment>(view, 10) {

    // Compared in bind with each comment's mem_Nick to decide whether that row's delete button is
    // visible.
    var username = ""

    /** Each comment's replies, by the comment's id, shown under it. */
    val replies = HashMap<Int, List<Comment>>()
    var onReplyClickListener: ((Comment) -> Unit)? = null
    // Heart and delete callbacks get the row's adapter position along with the comment, so the
    // caller can refer back to that row.
    var onHeartClickListener: ((Int, Comment) -> Unit)? = null
    var onDeleteClickListener: ((Int, Comment) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerHolder<Comment>(parent, R.layout.item_comment) {
            init {
                itemView.tvReply.setOnClickListener { item?.let { onReplyClickListener?.invoke(it) } }
                itemView.tvHeart.setOnClickListener { item?.let { onHeartClickListener?.invoke(adapterPosition, it) } }
                itemView.tvDelete.setOnClickListener { item?.let { onDeleteClickListener?.invoke(adapterPosition, it) } }
            }

            override fun bind(item: Comment) {
                super.bind(item)
                itemView.tvNickName.text = item.mem_Nick
                itemView.tvContent.text = item.content
                itemView.tvHeart.text = item.heart_cnt.toString()
                itemView.tvHeart.isSelected = item.is_heart
                // Each reply becomes a pair of its mem_Nick and content. A comment with no entry
                // in replies passes null to showReplies.
                itemView.tvReplies.showReplies(replies[item.comment_idx]?.map { it.mem_Nick to it.content })
                if (item.mem_Nick == username) itemView.tvDelete.show() else itemView.tvDelete.hide()
            }
        }
}
