/*
 * Shows articles page by page through PageRecyclerAdapter, which is built with 10 as its
 * constructor value. Each holder binds the cover, title and comment count, and forwards taps to
 * the listener set by setOnItemClickListener1.
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.Article
import kotlinx.android.synthetic.main.item_article.view.*

/** Articles: cover, title and comment count. */
class ArticleAdapter(view: RecyclerView, private val activity: Activity) : PageRecyclerAdapter<Article>(view, 10) {

    private var mOnItemClick: ((Article, Int) -> Unit)? = null

    fun getMItems(): List<Article> = items()

    fun setOnItemClickListener1(listener: (Article, Int) -> Unit) { mOnItemClick = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerHolder<Article>(parent, R.layout.item_article) {
            init {
                // The listener is read at tap time, so one set after the holders exist still
                // applies; a holder with no bound item ignores taps.
                itemView.setOnClickListener { item?.let { mOnItemClick?.invoke(it, adapterPosition) } }
            }

            override fun bind(item: Article) {
                super.bind(item)
                // The cover address is a fixed host followed by the item's path and file name,
                // joined with no separator added.
                itemView.ivCover.setImageUri("https://api.app.example/${item.art_coverImgPath}${item.art_coverImgFileName}", R.drawable.no_image)
                itemView.tvTitle.text = item.art_title
                itemView.tvCommentNumber.text = activity.getString(R.string.text_comment_count, item.art_comment_cnt)
            }
        }
}
