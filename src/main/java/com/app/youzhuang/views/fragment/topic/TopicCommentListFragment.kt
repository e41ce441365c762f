/*
 * Lists the comments of one topic. The first page is requested on load, and later pages use the
 * last comment's index as a cursor. A heart tap records the row position and, for a logged-in
 * user, sends the comment id. The response then updates that row in place and is broadcast as an
 * app event with the position.
 */
package com.app.youzhuang.views.fragment.topic

import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.viewmodels.TopicViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.TopicCommentAdapter
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import kotlinx.android.synthetic.main.fragment_topic_comment_list.*

/** All of a topic's comments, a page at a time; likes here reach the topic's screen. */
@LayoutId(R.layout.fragment_topic_comment_list)
@ActionBarOptions(back = true, visible = true, title = R.string.text_all_comments, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class TopicCommentListFragment : AppFragment<TopicViewModel>() {

    companion object {
        /** [arg]: the topic id, and whether the user has voted. */
        fun show(nav: Navigable, arg: Pair<Int, Boolean>) {
            nav.animNavigate(R.id.topicCommentListFragment, arg.toBundle())
        }
    }

    // Only the first value, the topic id, is read in this class.
    private val arg by argument<Pair<Int, Boolean>>()
    private lateinit var mAdapter: TopicCommentAdapter
    // The row of the latest heart tap; the heart response is applied to this position, so a later
    // tap before the reply moves it.
    private var mPosition = 0

    override fun initView() {
        super.initView()
        mAdapter = TopicCommentAdapter(rvComment)
    }

    override fun loadData() {
        super.loadData()
        // The null cursor asks for the first page.
        viewModel.topicCommentList.value = Triple(arg.first, null, null)
    }

    override fun observeData() {
        super.observeData()
        // A logged-out user is passed to the adapter as the username "none".
        viewModel.topicCommentListSuccess.observe(this) { mAdapter.submit(it?.comments, appCache.user?.username ?: "none") }
        viewModel.refreshLoading.observe(this) { mAdapter.setLoading(it == true) }
        viewModel.topicCommentHeartSuccess.observe(this) { heart ->
            heart ?: return@observe
            // The row is changed in place and then redrawn, since the list itself is not
            // resubmitted; a position past the end is skipped for the update.
            mAdapter.items().getOrNull(mPosition)?.let {
                it.heart_cnt = heart.heart_cnt
                // The adapter stores the heart flag as 1 or 0, while the response gives a boolean.
                it.is_heart = if (heart.save_type) 1 else 0
            }
            mAdapter.notifyItemChanged(mPosition)
            appEvent.topicCommentHeart.value = mPosition to heart
        }
    }

    override fun setListener() {
        super.setListener()
        // The cursor is the last loaded comment's comment_idx; with no rows it is null, which asks
        // for the first page again.
        mAdapter.setOnLoadMoreListener { _, _ -> viewModel.topicCommentList.value = Triple(arg.first, mAdapter.items().lastOrNull()?.comment_idx, null) }
        mAdapter.setOnAvatarClickListener { UserInfoFragment.show(this, it) }
        mAdapter.setOnHeartClickListener { position, id, _ ->
            mPosition = position
            // The position is recorded even when the user must log in first.
            if (appCache.user == null) LoginActivity.showClose(this) else viewModel.topicCommentHeart.value = id
        }
    }
}
