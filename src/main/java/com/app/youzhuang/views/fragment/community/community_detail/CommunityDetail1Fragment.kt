/*
 * A second post screen over CommunityDetailBase: it binds details through CommunityDataObserver
 * and fills the comment form with CommentFormFiller, or ReplyFormFiller when replying. Public
 * accessors expose postId, the countdown flag and the notify dialog. Its own reading timer is
 * cancelled when the screen pauses or its view is destroyed.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import android.os.CountDownTimer
import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.views.dialogs.NotifyDialog

/** The second post screen, for push routes when not AppCache.isCommunityJump. */
@LayoutId(R.layout.fragment_community_detail)
@ActionBarOptions(back = true, visible = true, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class CommunityDetail1Fragment : CommunityDetailBase() {

    companion object {
        fun show(nav: Navigable, idx: Int) {
            nav.navigate(R.id.communityDetail1Fragment, idx.toBundle())
        }
    }

    /**
     * This is not assigned in this class. The isInitialized checks below keep cancel from throwing
     * if it was never set.
     */
    lateinit var mReadCountDownTimer: CountDownTimer

    fun getMId(): Int = postId

    fun isCountDownFinish(): Boolean = countDownFinished

    fun setCountDownFinish(finished: Boolean) {
        countDownFinished = finished
    }

    fun getMNotifyDialog(): NotifyDialog = notifyDialog

    override fun initView() {
        super.initView()
        // This runs after the base initView, so this screen leaves the community-jump flag true.
        appCache.isCommunityJump = true
    }

    override fun observeDetail() = viewModel.communityDetailSuccess.observe(this, CommunityDataObserver(this))

    /**
     * A null mReplyCommentId means no reply target is chosen, so the plain comment filler is used.
     */
    override fun submitComment() =
        viewModel.commentForm.submit(if (mReplyCommentId == null) CommentFormFiller(this) else ReplyFormFiller(this))

    /** Leaving the post ends its reading countdown. */
    override fun onFragmentPaused() {
        super.onFragmentPaused()
        if (::mReadCountDownTimer.isInitialized) mReadCountDownTimer.cancel()
    }

    override fun onDestroyView() {
        if (::mReadCountDownTimer.isInitialized) mReadCountDownTimer.cancel()
        super.onDestroyView()
    }
}
