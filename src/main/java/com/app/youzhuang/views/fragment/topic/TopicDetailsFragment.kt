/*
 * Shows one topic with two sides: support counts, vote buttons, a rotating strip of paired avatars
 * and a paged comment list with replies, hearts and deletes. The fragment sends requests by
 * setting values on TopicViewModel inputs (topicDetail, topicCommentList, topicVote, commentForm,
 * topicCommentHeart, topicCommentRemove) and reacts to the matching success LiveData in
 * observeData. Shared mutable fields carry context from a click to its later result: mPosition,
 * mReplyPosition and replyTopicComment say which row a heart, delete or save belongs to, and
 * isReplyDialogShow decides whether that result goes to TopicReplyDialog or to the main list.
 * isVote gates commenting and replying, and mPkHandler runs the avatar rotation once details
 * arrive.
 */
package com.app.youzhuang.views.fragment.topic

import android.os.Handler
import android.os.Message
import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.observe
import android.support.core.extensions.showKeyboard
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator

import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Topic
import com.app.youzhuang.models.TopicComment
import com.app.youzhuang.models.TopicPk1
import com.app.youzhuang.viewmodels.TopicViewModel
import com.app.youzhuang.views.adapters.TopicCommentAdapter
import com.app.youzhuang.views.adapters.TopicPKAdapter
import com.app.youzhuang.views.dialogs.TopicReplyDialog
import com.app.youzhuang.views.dialogs.TopicRuleDialog
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import com.app.youzhuang.widgets.AppActionBar
import com.app.youzhuang.widgets.KeyboardEditText
import com.app.youzhuang.widgets.share.OneKeyShareManager

import kotlinx.android.synthetic.main.fragment_topic_details.*

@LayoutId(R.layout.fragment_topic_details)
@MainBottomBarOption(visible = false)
@ActionBarOptions(
    back = true,
    title = 0,
    backgroundColor = "#FFFFFF",
    rightIcon = R.drawable.icon_share,
    rightImageTint = R.color.mineShaft,
    visible = true,
    visibleHome = false
)
class TopicDetailsFragment : AppFragment<TopicViewModel>() {

    companion object {
        /**
         * Opens this screen for a topic id; the id is bundled as the fragment argument that mId
         * reads back.
         */
        fun show(nav: Navigable, id: Int) {
            nav.animNavigate(R.id.topicDetailsFragment, id.toBundle())
        }
    }

    // Last topic details received; until it is set, a tap on the action bar's share icon does
    // nothing.
    var shareTopic: Topic? = null

    private val mId: Int by argument()
    private val topicReplyDialog by lazy { TopicReplyDialog(this) }
    private val topicRuleDialog by lazy { TopicRuleDialog(context!!) }

    // Paging cursor for comments: null asks for the first page, otherwise it holds the comment_idx
    // of the last loaded comment. It is reset to null whenever the list is reloaded from the top.
    private var last_comment_idx: Int? = null
    private lateinit var mAdapter: TopicCommentAdapter
    // Assigned only when details have non-empty left and right lists; mPkHandler reads it, and a
    // message is posted to that handler only after this assignment.
    private lateinit var mTopicPKAdapter: TopicPKAdapter
    // True once the user has voted, either from the details' is_vote or after a vote succeeds; it
    // unlocks the comment box, reply actions and the reply dialog.
    var isVote = false
    // Row of the last heart or delete click, from either the list or the reply dialog; the heart
    // and remove observers read it to find the row a result is for, so a later click overwrites an
    // earlier pending one.
    private var mPosition: Int? = null

    // Set together when a comment's reply action is used and cleared together when the reply box
    // closes or a save succeeds; sending a reply needs both to be non-null.
    private var mReplyCommentId: Int? = null
    private var mReplyUserId: Int? = null

    // List row whose replies are open in TopicReplyDialog, with replyTopicComment being that row's
    // comment; used to copy reply-count and heart changes back to the list.
    private var mReplyPosition: Int? = null
    private var replyTopicComment: TopicComment? = null
    // Kept in step by the dialog's show and dismiss listeners; result observers use it to choose
    // between the dialog and the main list.
    private var isReplyDialogShow = false
    // Side (1 or 2) of the vote just requested, so the vote-success handler knows which button and
    // counter to update.
    var clickVote: Int = 0

    override fun initView() {
        super.initView()
        appCache.isTopicJump = false


        // mAdapter is lateinit and the listeners and observers below use it, so a read before this
        // line has run throws.
        mAdapter = TopicCommentAdapter(rvComment)
    }

    override fun loadData() {
        super.loadData()
        refreshData()
    }

    // Resets the cursor, then asks for the details and the first page of comments; the Triple is
    // topic id, cursor and null.
    private fun refreshData() {
        last_comment_idx = null
        viewModel.topicDetail.postValue(mId)
        viewModel.topicCommentList.value = Triple(mId, last_comment_idx, null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending rotation messages so handleMessage never runs against this fragment's
        // views once they are destroyed; the next details, when the view is made again, start the
        // rotation.
        mPkHandler.removeCallbacksAndMessages(null)
    }

    override fun observeData() {
        super.observeData()

        appEvent.topicCommentHeart.observe(this) {
            val intValue = it?.first ?: -1
            // Only indexes 0 and 1 are patched; a null pair falls back to -1, and that or any
            // other index is ignored.
            if (intValue == 0 || intValue == 1) {
                mAdapter.items()[it!!.first!!].heart_cnt = it.second.heart_cnt
                mAdapter.items()[it.first!!].is_heart = if (it.second.save_type) 1 else 0
                mAdapter.notifyDataSetChanged()
            }
        }

        viewModel.topicDetailSuccess.observe(this) {
            // The same topic also feeds the rule dialog and the share action.
            shareTopic = it
            topicRuleDialog.setData(it)
            tvTitle.text = it!!.title
            tvIntegral.text = "积分悬赏：${it.win_integral}"
            tvContent.text = it.contentTxt


            tvSupport1.text = it.support_1.toString()
            // Each counter animates for 3000 ms and is formatted with no decimals.
            tvSupport1.setDuration(3000)
            tvSupport1.setFormat("%.0f")
            tvSupport1.dance()

            tvSupport2.text = it.support_2.toString()
            tvSupport2.setDuration(3000)
            tvSupport2.setFormat("%.0f")
            tvSupport2.dance()

            // Each side's share of the total as a whole percent, e.g. 30 and 10 supports give 75
            // and 25. With both at zero, the float division gives NaN, which toInt turns into 0,
            // so both bars show empty.
            progress.progress = ((it.support_1 / (it.support_1 + it.support_2).toFloat()) * 100).toInt()
            progress1.progress = ((it.support_2 / (it.support_1 + it.support_2).toFloat()) * 100).toInt()

            tvTopic1.text = it.topic_1
            tvTopic2.text = it.topic_2
            tvTime.text = "活动时间：${it.start_time}-${it.end_time}"

            // isVote comes from is_vote, while each button shows 已支持 only on the side named by
            // vote (1 or 2) and 支持 otherwise.
            isVote = it.is_vote == 1
            btTopic1.text = if (it.vote == 1) "已支持" else "支持"
            btTopic2.text = if (it.vote == 2) "已支持" else "支持"

            // Without a vote, the box is not focusable and its hint asks the user to vote first;
            // after a vote, it becomes editable and takes focus.
            etComment.setBackgroundResource(
                if (isVote) R.drawable.bg_border_topic_edit_comment else R.drawable.bg_border_topic_text_comment
            )
            etComment.hint = if (isVote) "评论不能少于十五个字哦" else "先投票才能发表看法哦"
            etComment.isFocusable = isVote
            if (isVote) {
                etComment.isFocusableInTouchMode = true
                etComment.requestFocus()
            }

            // An ended topic hides both vote buttons; INVISIBLE keeps their space in the layout.
            if (it.status == "已结束") {
                btTopic1.visibility = View.INVISIBLE
                btTopic2.visibility = View.INVISIBLE
            }
            if (!it.left.isNullOrEmpty() && !it.right.isNullOrEmpty()) {
                // 较短的一侧循环补齐到与另一侧相同的数量
                while (it.left!!.size != it.right!!.size) {
                    // Appends the shorter side's own items from its start, in order, until both
                    // sizes match, e.g. left of 5 and right [a, b] gives right [a, b, a, b, a].
                    // The for range end is fixed when the loop starts, so exactly the difference
                    // is added. This changes the lists inside the received Topic itself.
                    if (it.left!!.size > it.right!!.size) {
                        val size2 = it.right!!.size
                        val size = it.left!!.size
                        for (i in 0 until (size - it.right!!.size)) {
                            it.right!!.add(if (it.right!!.size > i) it.right!![i] else it.right!![i - size2])
                        }
                    } else {
                        val size2 = it.left!!.size
                        val size = it.right!!.size
                        for (i in 0 until (size - it.left!!.size)) {
                            it.left!!.add(if (it.left!!.size > i) it.left!![i] else it.left!![i - size2])
                        }
                    }
                }

                // Pairs left and right entries by index into one TopicPk1 per row, each holding
                // both ids and full image URLs built from file path plus saved file name.
                val list: MutableList<TopicPk1> = ArrayList<TopicPk1>()
                it.left?.forEachIndexed { index, topicPk ->
                    list.add(
                        TopicPk1(
                            topicPk.id,
                            "https://api.service.example" + topicPk.mem_FilePath + topicPk.mem_SaveFileNm,
                            it.right!![index].id,
                            "https://api.service.example" + it.right!![index].mem_FilePath + it.right!![index].mem_SaveFileNm
                        )
                    )
                }
                val mDatas: MutableList<TopicPk1> = ArrayList<TopicPk1>()
                // A new adapter is built on every details result; an avatar click opens that
                // user's profile with the id converted to Int.
                mTopicPKAdapter = TopicPKAdapter(appActivity, mDatas).apply {
                    onAvatarClickListener = { UserInfoFragment.show(this@TopicDetailsFragment, it.toInt()) }
                }
                pkRecyclerView.adapter = mTopicPKAdapter
                // Add and remove animations are slowed to 500 ms so the rotation's move of the
                // first pair to the end is visible.
                val itemAnimator = DefaultItemAnimator().apply {
                    addDuration = 500
                    removeDuration = 500
                }
                pkRecyclerView.itemAnimator = itemAnimator
                mTopicPKAdapter.mDatas = list
                mTopicPKAdapter.notifyDataSetChanged()
                // Starts the rotation: the first step runs after 1000 ms, and mPkHandler then
                // posts each next step itself.
                mPkHandler.sendEmptyMessageDelayed(1, 1000)
            }
        }

        viewModel.topicVoteSuccess.observe(this) {
            // Cancels the running rotation before asking for details again, so if a new details
            // result arrives, its own message starts a single chain rather than a second one.
            isVote = true
            mPkHandler.removeCallbacksAndMessages(null)
            viewModel.topicDetail.value = mId
            btTopic1.text = if (clickVote == 1) "已支持" else "支持"
            btTopic2.text = if (clickVote == 2) "已支持" else "支持"
            // Counters are updated locally from their current text rather than from new details,
            // e.g. 30 and 10 with a vote on side 1 become 31 and 10.
            if (clickVote == 1) {
                tvSupport1.text = tvSupport1.text.toString().toInt().plus(1).toString()
            } else if (clickVote == 2) {
                tvSupport2.text = tvSupport2.text.toString().toInt().plus(1).toString()
            }

            // With 31 and 10 this gives 31/41 = 75.6, truncated to 75; the second bar takes the
            // remainder, 25, so the two always add up to 100.
            progress.progress =
                (tvSupport1.text.toString().toInt().toFloat() / (tvSupport1.text.toString()
                    .toInt() + tvSupport2.text.toString().toInt()) * 100).toInt()
            progress1.progress = 100 - progress.progress

            // Same unlock of the comment box as in the details handler, now always with isVote
            // true.
            etComment.setBackgroundResource(
                if (isVote) R.drawable.bg_border_topic_edit_comment else R.drawable.bg_border_topic_text_comment
            )
            etComment.hint = if (isVote) "评论不能少于十五个字哦" else "先投票才能发表看法哦"
            etComment.isFocusable = isVote
            if (isVote) {
                etComment.isFocusableInTouchMode = true
                etComment.requestFocus()
            }
        }

        viewModel.topicCommentListSuccess.observe(this) {
            if (it != null) {
                if (!it.comments.isNullOrEmpty()) {
                    // The last comment's id becomes the cursor for the next page. An empty or null
                    // page leaves the cursor unchanged and submits nothing, but the total is still
                    // shown.
                    last_comment_idx = it.comments!!.last().comment_idx
                    mAdapter.submit(it.comments, appCache.user?.username ?: "none")
                }
                tvCommentNumber.text = it.total.toString()
            }
        }

        viewModel.topicCommentSubListSuccess.observe(this) {
            if (it != null) {
                // Replies for the open dialog, handed over with the cached username, or none when
                // no user is cached.
                topicReplyDialog.setData(it, appCache.user?.username ?: "none")
            }
        }

        viewModel.commentSaveSuccess.observe(this) {
            // A save while the reply dialog is open was a reply inside it: the parent's count goes
            // up by one and is copied into its list row, and the dialog reloads its replies.
            if (isReplyDialogShow) {
                replyTopicComment?.comment_cnt = (replyTopicComment?.comment_cnt ?: 0) + 1
                mAdapter.items()[mReplyPosition!!].comment_cnt = replyTopicComment?.comment_cnt ?: 0
                mAdapter.notifyDataSetChanged()
                topicReplyDialog.commentSuccess()
                topicReplyDialog.getSubCommentList(replyTopicComment)
            } else {
                // Otherwise the save came from the inline reply box (both ids set) or from the
                // main comment box. The box that sent it is cleared, then the list is emptied and
                // reloaded from the first page so the new comment shows.
                if (mReplyCommentId != null && mReplyUserId != null) {
                    mReplyCommentId = null
                    mReplyUserId = null
                    etReplyComment.hint = getString(R.string.text_reply)
                    etReplyComment.setText("")
                } else {
                    etComment.hint = "评论不能少于十五个字哦"
                    etComment.setText("")
                }
                last_comment_idx = null
                mAdapter.clear()
                viewModel.topicCommentList.value = Triple(mId, last_comment_idx, null)
            }
        }

        viewModel.topicCommentHeartSuccess.observe(this) {
            if (mPosition != null) {
                if (isReplyDialogShow) {
                    // In the dialog, a position of -1 stands for the comment whose replies are
                    // open, so its row in the main list is patched too; the dialog itself is told
                    // in every case.
                    if (mPosition == -1) {
                        mAdapter.items()[mReplyPosition!!].heart_cnt = it!!.heart_cnt
                        mAdapter.items()[mReplyPosition!!].is_heart = if (it.save_type) 1 else 0
                        mAdapter.notifyDataSetChanged()
                    }
                    topicReplyDialog.notifyHeartSetChanged(mPosition ?: -1, it!!)
                } else {
                    // Outside the dialog, mPosition is the list row that was hearted.
                    mAdapter.items()[mPosition!!].heart_cnt = it!!.heart_cnt
                    mAdapter.items()[mPosition!!].is_heart = if (it.save_type) 1 else 0
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        viewModel.topicCommentRemoveSuccess.observe(this) {
            // Inside the dialog, a delete lowers the parent's reply count by one and tells the
            // dialog which reply to drop. Outside it, the list row is removed and the shown total,
            // parsed from the counter's text, drops by one. A null mPosition falls back to row 0.
            if (isReplyDialogShow) {
                replyTopicComment?.comment_cnt = (replyTopicComment?.comment_cnt ?: 0) - 1
                mAdapter.items()[mReplyPosition!!].comment_cnt = replyTopicComment?.comment_cnt ?: 0
                mAdapter.notifyDataSetChanged()
                topicReplyDialog.removeCommentSuccess(mPosition ?: 0, replyTopicComment?.comment_cnt ?: 0)
            } else {
                mAdapter.removeItem(mPosition ?: 0)
                tvCommentNumber.text = tvCommentNumber.text.toString().toInt().minus(1).toString()
            }
        }

        viewModel.refreshLoading.observe(this) { mAdapter.setLoading(it!!) }
    }

    override fun setListener() {
        super.setListener()
        tvIntegral.setOnClickListener { topicRuleDialog.show() }
        // The share icon belongs to the activity's action bar, so it is looked up through the
        // activity; a tap before details arrive is ignored.
        appActivity.findViewById<AppActionBar>(R.id.appActionBar).setOnRightImageClickListener {
            shareTopic?.let { OneKeyShareManager.instance.shareUri(appActivity, it) }
        }
        // Together with onEditorAction, these two listeners are the only writers of
        // isReplyDialogShow.
        topicReplyDialog.setOnDismissListener { isReplyDialogShow = false }
        topicReplyDialog.setOnShowListener { isReplyDialogShow = true }
        // Each button votes only once; after a vote, it just shows a toast. clickVote is stored
        // before the request so the success handler can mark the right side.
        btTopic1.setOnClickListener {
            if (isVote) {
                toast("您已参与投票")
            } else {
                clickVote = 1
                viewModel.topicVote.value = Pair(mId, 1)
            }
        }

        btTopic2.setOnClickListener {
            if (isVote) {
                toast("您已参与投票")
            } else {
                clickVote = 2
                viewModel.topicVote.value = Pair(mId, 2)
            }
        }

        // Opens the full comment list with the topic id and whether the user has voted.
        layoutMore.setOnClickListener { TopicCommentListFragment.show(this, Pair(mId, isVote)) }


        etComment.setOnEditorActionListener(this::onEditorAction)

        mAdapter.setOnAvatarClickListener { UserInfoFragment.show(this, it) }

        scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, _: Int, _: Int ->
            // 内容高度
            val contentMeasureHeight = v.getChildAt(0).measuredHeight
            // 内容高度-NestedScrollView高度 = 可滚动的最大距离
            val scrollHeight = contentMeasureHeight - v.measuredHeight
            // For example, content of 2400 px in a 1600 px view gives 800, so onLoadMore fires
            // only when scrollY is exactly 800.
            if (scrollY == scrollHeight) {
                mAdapter.onLoadMore()
            }
        }

        mAdapter.setOnLoadMoreListener { _, _ ->
            viewModel.topicCommentList.value = Triple(mId, last_comment_idx, null)
        }

        topicReplyDialog.setOnAvatarClickListener {
            topicReplyDialog.dismiss()
            UserInfoFragment.show(this, it)
        }

        // Opening a comment's replies needs a vote. The row is stored in both mPosition and
        // mReplyPosition, and the comment is kept, so save, heart and delete results can be
        // written back to it.
        mAdapter.setOnLoadMoreClickListener { position, topicComment ->
            if (isVote) {
                mPosition = position
                mReplyPosition = position
                replyTopicComment = topicComment
                topicReplyDialog.show(topicComment)
            } else {
                toast("请先投票")
            }
        }

        // Heart clicks from the list and from the dialog send the same request; only mPosition,
        // together with isReplyDialogShow, tells the result where to go.
        mAdapter.setOnHeartClickListener { position, id, _ ->
            mPosition = position
            viewModel.topicCommentHeart.value = id
        }

        topicReplyDialog.setOnHeartClickListener { position, id, _ ->
            mPosition = position
            viewModel.topicCommentHeart.value = id
        }

        topicReplyDialog.setOnDeleteClickListener { position, id ->
            mPosition = position
            viewModel.topicCommentRemove.value = id
        }


        // Switches the bottom bar to a reply box addressed to the comment's author and opens the
        // keyboard; without a vote, the tap does nothing.
        mAdapter.setOnReplyClickListener { _, comment, _ ->
            if (isVote) {
                mReplyCommentId = comment.comment_idx
                mReplyUserId = comment.from_idx
                layoutComment.hide()
                layoutReplyComment.show()
                etReplyComment.setText("")
                etReplyComment.hint = String.format(getString(R.string.text_reply_format), comment.mem_Nick)
                etReplyComment.requestFocus()
                etReplyComment.showKeyboard(true)
            }
        }

        // Closing the keyboard with back, or losing focus below, returns to the main comment box
        // and forgets the reply target.
        etReplyComment.setListener(object : KeyboardEditText.Listener {
            override fun onImeBack(editText: KeyboardEditText) {
                layoutReplyComment.hide()
                layoutComment.show()
                mReplyCommentId = null
                mReplyUserId = null
                etReplyComment.hint = getString(R.string.text_reply)
            }
        })

        etReplyComment.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                layoutReplyComment.hide()
                layoutComment.show()
                mReplyCommentId = null
                mReplyUserId = null
                etReplyComment.hint = getString(R.string.text_reply)
            }
        }
        // Send posts a reply whose parent and root are both the tapped comment; with no target,
        // the send is still consumed but nothing is posted. Running the DONE action afterwards
        // falls through to TextView's default DONE handling, which hides the soft keyboard.
        etReplyComment.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEND) {
                if (mReplyCommentId != null && mReplyUserId != null) {
                    viewModel.commentForm.submit {
                        topic_idx = mId
                        content = etReplyComment.text.toString()
                        to_idx = mReplyUserId ?: 0
                        parent_idx = mReplyCommentId ?: 0
                        root_idx = mReplyCommentId ?: 0
                    }
                    etReplyComment.onEditorAction(EditorInfo.IME_ACTION_DONE)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // List deletes use mPosition the same way hearts do; the remove observer picks list or
        // dialog by isReplyDialogShow.
        mAdapter.setOnDeleteClickListener { position, id ->
            mPosition = position
            viewModel.topicCommentRemove.value = id
        }

    }

    // Send from the main box clears isReplyDialogShow so the save result is handled as a main-list
    // comment; only topic id and text are set on the form, and DONE then hides the keyboard.
    private fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            isReplyDialogShow = false
            viewModel.commentForm.submit {
                topic_idx = mId
                content = etComment.text.toString()
            }
            etComment.onEditorAction(EditorInfo.IME_ACTION_DONE)
            return true
        }
        return false
    }

    // 轮播PK头像：首项移到末尾，并更新前三项的边框
    private val mPkHandler = object : Handler() {
        // Each step moves the first pair to the end and restyles the borders of the views the
        // layout manager holds at positions 0, 1 and 2. With three or fewer pairs, nothing moves
        // and no next step is posted, so the chain ends.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mTopicPKAdapter.mDatas.size > 3) {
                val s = mTopicPKAdapter.mDatas.removeAt(0)
                mTopicPKAdapter.notifyItemRemoved(0)
                // Positions 1 and 2 get border styles 0 and 1, and position 0, after the
                // re-insert, gets style 2; a position with no bound view is skipped by the
                // null-safe calls.
                pkRecyclerView.getLayoutManager()?.findViewByPosition(1)
                    ?.findViewById<RelativeLayout>(com.app.fuyouquan.R.id.ivAvatarBorder)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_left0)
                pkRecyclerView.getLayoutManager()?.findViewByPosition(1)
                    ?.findViewById<RelativeLayout>(R.id.ivAvatarBorder1)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_right0)
                pkRecyclerView.getLayoutManager()?.findViewByPosition(2)
                    ?.findViewById<RelativeLayout>(com.app.fuyouquan.R.id.ivAvatarBorder)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_left1)
                pkRecyclerView.getLayoutManager()?.findViewByPosition(2)
                    ?.findViewById<RelativeLayout>(R.id.ivAvatarBorder1)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_right1)

                // Re-adding the removed pair at the end keeps the size constant, so the rotation
                // keeps going until the fragment's view is destroyed.
                mTopicPKAdapter.mDatas.add(s)
                mTopicPKAdapter.notifyItemInserted(mTopicPKAdapter.itemCount - 1)
                pkRecyclerView.getLayoutManager()?.findViewByPosition(0)
                    ?.findViewById<RelativeLayout>(com.app.fuyouquan.R.id.ivAvatarBorder)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_left2)
                pkRecyclerView.getLayoutManager()?.findViewByPosition(0)
                    ?.findViewById<RelativeLayout>(R.id.ivAvatarBorder1)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_right2)
                // Next step after 2500 ms; onDestroyView and a vote success are the only places
                // that cancel it.
                sendEmptyMessageDelayed(1, 2500)
            }
        }
    }
}
