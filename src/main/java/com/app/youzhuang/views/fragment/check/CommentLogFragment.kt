/*
 * Lists trial entries from AuthorViewModel.commentLog, each a pipe-separated string, and lets the
 * user join one. A join sends the entry's leading id to joinComment. On success a toast shows and
 * the whole list is requested again, so the rows are redrawn from fresh data rather than patched.
 */
package com.app.youzhuang.views.fragment.check

import android.support.core.annotations.LayoutId
import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.viewmodels.AuthorViewModel
import kotlinx.android.synthetic.main.fragment_comment_log.*
import kotlinx.android.synthetic.main.item_comment_log.view.*

/** The product trials one can sign up for; "join" signs up. */
@LayoutId(R.layout.fragment_comment_log)
@ActionBarOptions(visible = true, back = true, title = R.string.text_comment_log, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class CommentLogFragment : AppFragment<AuthorViewModel>() {

    companion object {
        fun show(nav: Navigable) {
            nav.animNavigate(R.id.commentLogFragment)
        }
    }

    // Set in initView; the observers use it, so a result delivered before initView would throw on
    // this lateinit.
    private lateinit var mAdapter: TrialAdapter

    override fun initView() {
        super.initView()
        mAdapter = TrialAdapter(rvTrial)
    }

    override fun loadData() {
        super.loadData()
        viewModel.commentLog.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.commentLogSuccess.observe(this) { mAdapter.submitList(it?.list) }
        viewModel.joinCommentSuccess.observe(this) {
            toast(R.string.text_join_success)
            // Reloads the full list after a join instead of changing the tapped row locally.
            viewModel.commentLog.call()
        }
    }

    /** Rows of "id|name|joined"; the join button sends the id. */
    private inner class TrialAdapter(view: RecyclerView) : RecyclerAdapter<String>(view) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerHolder<String>(parent, R.layout.item_comment_log) {
                init {
                    // Sends the text before the first '|'; an item with no '|' sends the whole
                    // string.
                    itemView.btJoin.setOnClickListener { item?.let { viewModel.joinComment.value = it.substringBefore("|") } }
                }

                override fun bind(item: String) {
                    super.bind(item)
                    // For "12|Cream|1" the parts are [12, Cream, 1]: the name shown is Cream and
                    // the row counts as joined, so the button is disabled and shows the joined
                    // label.
                    val parts = item.split("|")
                    // Without a second field the whole string is shown as the name, and a missing
                    // or non-"1" third field counts as not joined.
                    itemView.tvName.text = parts.getOrElse(1) { item }
                    val joined = parts.getOrNull(2) == "1"
                    itemView.btJoin.isEnabled = !joined
                    itemView.btJoin.setText(if (joined) R.string.text_joined else R.string.text_join)
                }
            }
    }
}
