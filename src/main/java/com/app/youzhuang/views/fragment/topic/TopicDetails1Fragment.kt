/*
 * Shows one topic: a two-sided vote with live counts, a rotating strip of paired avatars, and a
 * comment list with replies, likes and deletes. Loading pushes the topic id into view-model
 * inputs, and the success observers fill the views. The click listeners record which row or side
 * was touched in shared fields, such as mPosition, clickVote and the reply ids, before firing a
 * request. The matching success observer reads those fields back. isReplyDialogShow decides
 * whether a result goes to the reply dialog or to the main list.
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
import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Topic
import com.app.youzhuang.models.TopicComment
import com.app.youzhuang.models.TopicPk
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
@ActionBarOptions(title = 0, visible = true, visibleHome = false, back = true, backgroundColor = "#FFFFFF", rightIcon = R.drawable.icon_share, rightImageTint = R.color.mineShaft)
@MainBottomBarOption(visible = false)
class TopicDetails1Fragment : AppFragment<TopicViewModel>() {

    // Topic id taken from the fragment arguments; companion show() puts it there, and every
    // request in this screen sends it.
    val mId: Int by argument()
    private val topicReplyDialog by lazy { TopicReplyDialog(this) }
    internal val topicRuleDialog by lazy { TopicRuleDialog(context!!) }
    private lateinit var mAdapter: TopicCommentAdapter
    lateinit var mTopicPKAdapter : TopicPKAdapter
    // Latest loaded topic; the share button returns early while this is still null.
    var shareTopic : Topic? = null
    // True once the user has voted. It gates voting again, writing comments and opening the
    // replies dialog.
    var isVote = false
    // Side the user last tapped: 1 or 2, or 0 before any tap. The vote success observer reads it
    // to mark the button and bump the right counter.
    var clickVote = 0
    // Paging cursor: comment_idx of the last comment received. It is null for the first page, so
    // refreshes and new posts reset it.
    private var last_comment_idx: Int? = null
    // Row of the last heart or delete tap, set by both the main list and the reply dialog.
    // isReplyDialogShow tells the observers which list it belongs to.
    private var mPosition: Int? = null
    private var isReplyDialogShow = false
    // Comment whose replies are open in the dialog; its comment_cnt is changed locally when
    // replies are added or removed.
    private var replyTopicComment: TopicComment? = null
    // When both this and mReplyCommentId are set, the bottom bar is in inline-reply mode. Each way
    // of leaving that mode clears both.
    internal var mReplyUserId: Int? = null
    internal var mReplyCommentId: Int? = null
    // Main-list row of the comment opened in the reply dialog. Dialog results write back to that
    // row with !!, so it must have been set by the load-more click first.
    private var mReplyPosition: Int? = null

    override fun initView() {
        super.initView()
        appCache.isTopicJump = true
        // Later observers and listeners all use mAdapter, so it has to be created before they run.
        mAdapter = TopicCommentAdapter(rvComment)
    }

    override fun loadData() {
        super.loadData()
        refreshData()
    }
    private fun refreshData() {
        // Clearing the cursor makes the comment request fetch the first page.
        last_comment_idx = null
        viewModel.topicDetail.postValue(mId)
        viewModel.topicCommentList.setValue(Triple(mId, last_comment_idx, null))
    }

    override fun observeData() {
        super.observeData()
        appEvent.topicCommentHeart.observe(this) {
            // Only rows 0 and 1 are updated from this app-wide event; any other index is ignored.
            if (it?.first == 0 || it?.first == 1) {
                mAdapter.items()[it.first!!].heart_cnt = it.second.heart_cnt
                mAdapter.items()[it.first!!].is_heart = if (it.second.save_type) 1 else 0
                mAdapter.notifyDataSetChanged()
            }
        }
        viewModel.topicDetailSuccess.observe(this) {
            shareTopic = it
            // shareTopic is saved here so the share button has data once the details have arrived.
            topicRuleDialog.setData(it)
            it!!.run {
                tvTitle.text = title
                tvIntegral.text = "积分悬赏：$win_integral"

                tvContent.text = contentTxt

                /// 支持人数
                tvSupport1.text = support_1.toString()
                // Each counter is animated over 3000 ms, and the "%.0f" format keeps the numbers
                // whole while it runs.
                tvSupport1.setDuration(3000)
                tvSupport1.setFormat("%.0f")
                tvSupport1.dance()

                tvSupport2.text = support_2.toString()
                tvSupport2.setDuration(3000)
                tvSupport2.setFormat("%.0f")
                tvSupport2.dance()

                /// 票得的数量
                progress.progress = (support_1.toFloat() / (support_1 + support_2) * 100).toInt()
                progress1.progress = (support_2.toFloat() / (support_1 + support_2) * 100).toInt()

                /// 观点
                tvTopic1.text = topic_1
                tvTopic2.text = topic_2

                /// 活动时间
                tvTime.text = "活动时间：$start_time-$end_time"

                /// 是否投票了
                isVote = is_vote == 1

                btTopic1.text = if (vote == 1) "已支持" else "支持"
                btTopic2.text = if (vote == 2) "已支持" else "支持"

                /// 已投票才能发表看法
                etComment.setBackgroundResource(if (isVote) R.drawable.bg_border_topic_edit_comment else R.drawable.bg_border_topic_text_comment)
                etComment.hint = if (isVote) "评论不能少于十五个字哦" else "先投票才能发表看法哦"
                // The comment box can only take focus after voting; before that it just shows the
                // hint that asks for a vote first.
                etComment.isFocusable = isVote
                if (isVote){
                    etComment.isFocusableInTouchMode = true
                    etComment.requestFocus()
                }

                // For a finished topic the vote buttons are made INVISIBLE rather than GONE, so
                // the layout keeps their space.
                if (status == "已结束") {
                    btTopic1.visibility = View.INVISIBLE
                    btTopic2.visibility = View.INVISIBLE
                }

                // The PK strip is built only when both sides have entries. Each row pairs left[i]
                // with right[i], so the two lists must be the same length first.
                if (!left.isNullOrEmpty() && !right.isNullOrEmpty()) {
                    val list = ArrayList<TopicPk1>()
                    // Pad the shorter side by repeating its own entries until both sides have the same size
                    var i = 0
                    // A single pass of the inner loop makes the sizes equal, so this while
                    // condition fails on the next check. The index i stays 0.
                    while (i != left!!.size && left!!.size > right!!.size) {
                        val size = right!!.size
                        // The range is fixed at the start while right keeps growing, so right.size
                        // > i always holds and entries repeat in order. For example, left of 5
                        // with right [a,b] gives [a,b,a,b,a].
                        for (i in 0 until left!!.size - right!!.size) {
                            val element = if (right!!.size > i) right!![i] else right!![i - size]
                            (right as MutableList<TopicPk>).add(element)
                        }
                    }
                    // Mirror case for a shorter left side, filled the same way from its own
                    // entries.
                    while (i != left!!.size && left!!.size < right!!.size) {
                        val size = left!!.size
                        for (i in 0 until right!!.size - left!!.size) {
                            val element = if (left!!.size > i) left!![i] else left!![i - size]
                            (left as MutableList<TopicPk>).add(element)
                        }
                    }
                    // Each pair becomes one TopicPk1 holding both ids and both image paths. Those
                    // are built by joining the base address, the file path and the stored file
                    // name.
                    left?.forEachIndexed { index, topicPk ->
                        list.add(
                            TopicPk1(
                                topicPk.id,
                                "https://api.app.example" + topicPk.mem_FilePath + topicPk.mem_SaveFileNm,
                                right!![index].id,
                                "https://api.app.example" + right!![index].mem_FilePath + right!![index].mem_SaveFileNm
                            )
                        )
                    }
                    // A new adapter is created on every details load, so the rotation handler
                    // always works on the latest list.
                    mTopicPKAdapter =
                        TopicPKAdapter(
                            appActivity,
                            ArrayList()
                        )
                    mTopicPKAdapter.onAvatarClickListener = {
                        UserInfoFragment.show(
                            this@TopicDetails1Fragment,
                            it.toInt()
                        )
                    }
                    // The 500 ms add and remove animations make the rotation's remove-then-insert
                    // visible as movement.
                    pkRecyclerView.adapter = mTopicPKAdapter
                    val animator = DefaultItemAnimator()
                    animator.addDuration = 500
                    animator.removeDuration = 500
                    pkRecyclerView.itemAnimator = animator
                    mTopicPKAdapter.mDatas = list
                    mTopicPKAdapter.notifyDataSetChanged()
                    // Starts the rotation one second after the strip is filled; later turns are
                    // scheduled by the handler itself.
                    mPkHandler.sendEmptyMessageDelayed(1, 1000)
                }
            }

        }

        viewModel.topicVoteSuccess.observe(this) {
            isVote = true
            // Stops the rotation before the details are asked for again, since the details
            // observer schedules a new one.
            mPkHandler.removeCallbacksAndMessages(null)
            // Sets the topic id again so the details are requested anew.
            viewModel.topicDetail.value = mId
            btTopic1.text = if (clickVote == 1) "已支持" else "支持"
            btTopic2.text = if (clickVote == 2) "已支持" else "支持"

            /// 支持人数改变
            if (clickVote == 1) tvSupport1.text = (tvSupport1.text.toString().toInt() + 1).toString()
            else if (clickVote == 2) tvSupport2.text = (tvSupport2.text.toString().toInt() + 1).toString()

            /// 票得的数量
            progress.progress = (tvSupport1.text.toString().toInt().toFloat() / (tvSupport1.text.toString().toInt() + tvSupport2.text.toString().toInt()) * 100).toInt()
            progress1.progress = 100 - progress.progress

            /// 已投票才能发表看法
            etComment.setBackgroundResource(if (isVote) R.drawable.bg_border_topic_edit_comment else R.drawable.bg_border_topic_text_comment)
            etComment.hint = if (isVote) "评论不能少于十五个字哦" else "先投票才能发表看法哦"
            etComment.isFocusable = isVote
            if (isVote) {
                etComment.isFocusableInTouchMode = true
                etComment.requestFocus()
            }
        }
        viewModel.topicCommentListSuccess.observe(this) {
            it?.run {
                /// 取出加载已有的评论
                if (!comments.isNullOrEmpty()) {
                    // The last comment's index becomes the cursor for the next load-more request.
                    last_comment_idx = comments!!.last().comment_idx
                    mAdapter.submit(it.comments, appCache.user?.username ?: "none")
                }
                /// 评论个数
                tvCommentNumber.text = it.total.toString()
            }
        }
        viewModel.topicCommentSubListSuccess.observe(this) {
            it?.run {
                topicReplyDialog.setData(it,appCache.user?.username ?: "none")
            }
        }
        viewModel.commentSaveSuccess.observe(this) {
            // A reply posted from the dialog adds one to the parent's count, both on the cached
            // comment and on its main-list row. The dialog then reloads its own replies.
            if (isReplyDialogShow) {
                replyTopicComment?.comment_cnt =
                    (replyTopicComment?.comment_cnt ?: 0) + 1
                mAdapter.items()[mReplyPosition!!].comment_cnt =
                    replyTopicComment?.comment_cnt ?: 0
                mAdapter.notifyDataSetChanged()

                topicReplyDialog.commentSuccess()
                topicReplyDialog.getSubCommentList(replyTopicComment)
            } else {
                // Outside the dialog, the post was either an inline reply (both reply ids set) or
                // a top-level comment, and only that input is cleared.
                if (mReplyCommentId != null && mReplyUserId != null) {
                    mReplyCommentId = null
                    mReplyUserId = null
                    etReplyComment.setHint(R.string.text_reply)
                    etReplyComment.setText("")
                } else {
                    etComment.hint = "评论不能少于十五个字哦"
                    etComment.setText("")
                }
                // After any post outside the dialog, the list is cleared and reloaded from the
                // first page so the new comment appears.
                last_comment_idx = null
                mAdapter.clear()
                viewModel.topicCommentList.setValue(Triple(mId, last_comment_idx, null))
            }
        }

        viewModel.topicCommentHeartSuccess.observe(this) {
            if (mPosition != null) {
                if (isReplyDialogShow) {
                    // While the dialog is open, position -1 refers to the parent comment, so its
                    // main-list row at mReplyPosition is updated too.
                    if (mPosition != null && mPosition == -1) {
                        mAdapter.items()[mReplyPosition!!].heart_cnt = it!!.heart_cnt
                        mAdapter.items()[mReplyPosition!!].is_heart = if (it.save_type) 1 else 0
                        mAdapter.notifyDataSetChanged()
                    }
                    topicReplyDialog.notifyHeartSetChanged(mPosition ?: -1, it!!)
                } else {
                    mAdapter.items()[mPosition!!].heart_cnt = it!!.heart_cnt
                    mAdapter.items()[mPosition!!].is_heart = if (it.save_type) 1 else 0
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        viewModel.topicCommentRemoveSuccess.observe(this) {

            if (isReplyDialogShow) {
                replyTopicComment?.comment_cnt = (replyTopicComment?.comment_cnt ?: 0) - 1
                mAdapter.items()[mReplyPosition!!].comment_cnt =
                    replyTopicComment?.comment_cnt ?: 0
                mAdapter.notifyDataSetChanged()

                // Tells the dialog which row went away and passes the parent's new reply count.
                topicReplyDialog.removeCommentSuccess(mPosition ?: 0, replyTopicComment?.comment_cnt ?: 0)
            } else {
                // Falls back to row 0 if no position was recorded. The total shown is lowered by
                // one locally.
                mAdapter.removeItem(mPosition?:0)
                tvCommentNumber.text = (tvCommentNumber.text.toString().toInt() - 1).toString()
            }
        }
        viewModel.refreshLoading.observe(this) {
            mAdapter.setLoading(it!!)
        }
    }

    override fun setListener() {
        super.setListener()
        tvIntegral.setOnClickListener {
            topicRuleDialog.show()
        }
        appActivity.findViewById<AppActionBar>(R.id.appActionBar).setOnRightImageClickListener {
            // Does nothing until topic details have loaded.
            if (shareTopic == null) return@setOnRightImageClickListener
            shareTopic?.let { topic ->
                OneKeyShareManager.instance.shareUri(
                    appActivity,
                    topic
                )
            }
        }
        // The dialog's show and dismiss keep isReplyDialogShow in step, and the comment observers
        // rely on it to choose a target.
        topicReplyDialog.setOnDismissListener {
            isReplyDialogShow = false
        }
        topicReplyDialog.setOnShowListener {
            isReplyDialogShow = true
        }
        btTopic1.setOnClickListener {
            if (isVote) {
                toast( "您已参与投票")
            } else {
                // clickVote has to be set before the request, because the vote success observer
                // reads it.
                clickVote = 1

                viewModel.topicVote.setValue(mId to 1)
            }
        }
        btTopic2.setOnClickListener {
            if (isVote) {
                toast( "您已参与投票")
            } else {
                clickVote = 2
                viewModel.topicVote.setValue(mId to 2)
            }
        }
        layoutMore.setOnClickListener {
            // Opens the full comment list with the topic id and whether the user has voted.
            TopicCommentListFragment.show(this, mId to isVote)
        }
        etComment.setOnEditorActionListener { _, actionId, _ ->
            /// 完成事件
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                /// 提交评论
                if (etComment.text!!.length < 15) {
                    toast( "内容需输入至少15个字")
                } else {
                    viewModel.commentForm.submit {
                        topic_idx = mId
                        content = etComment.text.toString()
                    }
                    // The listener handles only SEND and DONE, so this SEARCH action falls through
                    // and does not submit a second time.
                    etComment.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                }
                return@setOnEditorActionListener true
            }
            false
        }
        // Tapping an avatar in the comment list opens that user's profile with the id passed in.
        mAdapter.setOnAvatarClickListener { UserInfoFragment.show(this, it) }
        scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val height = v.getChildAt(0).measuredHeight
            // Fires at the exact bottom of the scroll: a 3000 px child in a 1200 px viewport hits
            // it at scrollY 1800.
            if (scrollY == (height - v.measuredHeight)) {
                mAdapter.onLoadMore()
            }
        }
        // Load-more asks for the next page using the cursor kept by the comment list observer.
        mAdapter.setOnLoadMoreListener { _, _ ->
            viewModel.topicCommentList.setValue(Triple(mId, last_comment_idx, null))

        }
        topicReplyDialog.setOnAvatarClickListener {
            // The dialog is closed before going to the profile.
            topicReplyDialog.dismiss()
            UserInfoFragment.show(this, it)
        }
        // Opening a comment's replies needs a vote first. Both mPosition and mReplyPosition are
        // set to the row, so dialog results can update it later.
        mAdapter.setOnLoadMoreClickListener { position, data ->
            if (isVote) {
                mPosition = position
                mReplyPosition = position
                replyTopicComment = data
                topicReplyDialog.show(data)
            } else {
                toast("请先投票")
            }

        }

        mAdapter.setOnHeartClickListener { position, id, type ->
            mPosition = position
            // Only the row and the comment id are used; the type argument is ignored.
            viewModel.topicCommentHeart.setValue(id)
        }
        topicReplyDialog.setOnHeartClickListener { position, id, type ->
            mPosition = position
            viewModel.topicCommentHeart.setValue(id)
        }
        mAdapter.setOnReplyClickListener { view, comment, position ->
            if (isVote) {
                    // Saving the target comment and its author switches the bottom bar into reply
                    // mode, and the reply box hint shows the author's nickname.
                    mReplyCommentId = comment.comment_idx
                    mReplyUserId = comment.from_idx
                    layoutComment.hide()
                    layoutReplyComment.show()
                    etReplyComment.setText("")
                    etReplyComment.hint = String.format(
                        getString(R.string.text_reply_format),
                        comment.mem_Nick
                    )
                    etReplyComment.requestFocus()
                    etReplyComment.showKeyboard(true)
            }
        }
        etReplyComment.setListener(object : KeyboardEditText.Listener {
            // The back key while typing leaves reply mode and drops the target, the same as losing
            // focus.
            override fun onImeBack(editText: KeyboardEditText) {
                layoutReplyComment.hide()
                layoutComment.show()
                mReplyCommentId = null
                mReplyUserId = null
                etReplyComment.setHint(R.string.text_reply)
            }
        })
        etReplyComment.setOnFocusChangeListener { view, flag ->
            if (!flag) {
                layoutReplyComment.hide()
                layoutComment.show()
                mReplyCommentId = null
                mReplyUserId = null
                etReplyComment.setHint(R.string.text_reply)
            }
        }
        etReplyComment.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Sends only when a reply target is set. parent_idx and root_idx both get the
                    // tapped comment's id.
                    if (mReplyCommentId != null && mReplyUserId != null) {
                        viewModel.commentForm.submit {
                            topic_idx = mId
                            content = etReplyComment.text.toString()
                            to_idx = mReplyUserId ?: 0
                            parent_idx = mReplyCommentId ?: 0
                            root_idx = mReplyCommentId ?: 0
                        }
                        // This listener only acts on SEND, so the DONE action here does not post
                        // again.
                        etReplyComment.onEditorAction(EditorInfo.IME_ACTION_DONE)
                    }
                    return true
                }
                return false
            }
        })

        // The dialog and the main list share mPosition for deletes. isReplyDialogShow decides
        // which list the remove observer changes.
        topicReplyDialog.setOnDeleteClickListener { position, topic_comment_Id ->
            mPosition = position
            viewModel.topicCommentRemove.setValue(topic_comment_Id)
        }
        mAdapter.setOnDeleteClickListener { position, topic_comment_Id ->
            mPosition = position
            viewModel.topicCommentRemove.setValue(topic_comment_Id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending rotation messages are dropped so handleMessage never runs requireView() after
        // the view is gone; the next details, when the view is made again, start the rotation.
        mPkHandler.removeCallbacksAndMessages(null)
    }

    // Rotates the PK list: moves the first pair to the end and refreshes the avatar borders
    internal val mPkHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Rotates only when the strip holds more than three pairs; otherwise it stops without
            // scheduling again.
            if (mTopicPKAdapter.mDatas.size > 3) {
                val removeAt: TopicPk1 =
                    mTopicPKAdapter.mDatas.removeAt(0)
                mTopicPKAdapter.notifyItemRemoved(0)
                // Positions 1 and 2 get the left0/right0 and left1/right1 border shapes, and after
                // the re-insert position 0 gets left2/right2. So the style belongs to the slot,
                // not to the pair.
                requireView().findViewById<RecyclerView>(R.id.pkRecyclerView).layoutManager?.findViewByPosition(1)
                    ?.findViewById<RelativeLayout>(com.app.fuyouquan.R.id.ivAvatarBorder)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_left0)
                requireView().findViewById<RecyclerView>(R.id.pkRecyclerView).layoutManager?.findViewByPosition(1)
                    ?.findViewById<RelativeLayout>(R.id.ivAvatarBorder1)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_right0)
                requireView().findViewById<RecyclerView>(R.id.pkRecyclerView).layoutManager?.findViewByPosition(2)
                    ?.findViewById<RelativeLayout>(com.app.fuyouquan.R.id.ivAvatarBorder)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_left1)
                requireView().findViewById<RecyclerView>(R.id.pkRecyclerView).layoutManager?.findViewByPosition(2)
                    ?.findViewById<RelativeLayout>(R.id.ivAvatarBorder1)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_right1)
                // The removed first pair goes back at the end, so the list keeps its size and
                // cycles in order.
                mTopicPKAdapter.mDatas.add(removeAt)
                mTopicPKAdapter.notifyItemInserted(mTopicPKAdapter.itemCount - 1)
                requireView().findViewById<RecyclerView>(R.id.pkRecyclerView).layoutManager?.findViewByPosition(0)
                    ?.findViewById<RelativeLayout>(com.app.fuyouquan.R.id.ivAvatarBorder)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_left2)
                requireView().findViewById<RecyclerView>(R.id.pkRecyclerView).layoutManager?.findViewByPosition(0)
                    ?.findViewById<RelativeLayout>(R.id.ivAvatarBorder1)
                    ?.setBackgroundResource(R.drawable.shape_topic_pk_avatar_border_right2)
                // Schedules the next turn; after the first one-second delay, turns follow every
                // 2.5 seconds.
                sendEmptyMessageDelayed(1, 2500)
            }

        }
    }
    companion object {
        fun show(nav: Navigable, id: Int) {
            // Packs the id into the bundle that mId later reads as an argument.
            nav.animNavigate(R.id.topicDetails1Fragment, id.toBundle())
        }
    }

}
