/*
 * The main post screen over CommunityDetailBase: it binds details through
 * CommunityDetailObserveDataHandler and fills the comment form with CommentFormPlainSetter, or
 * CommentFormReplySetter when replying. Properties expose postId, the countdown flag and the
 * notify dialog. Its nullable reading timer is cancelled when the screen pauses or its view is
 * destroyed.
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

/** A post, opened from the home feed, searches and push routes when AppCache.isCommunityJump. */
@LayoutId(R.layout.fragment_community_detail)
@ActionBarOptions(back = true, visible = true, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class CommunityDetailFragment : CommunityDetailBase() {

    companion object {
        fun show(nav: Navigable, idx: Int) {
            nav.navigate(R.id.communityDetailFragment, idx.toBundle())
        }
    }

    val mId: Int get() = postId
    /**
     * A property view of the base's countDownFinished; reads and writes go straight through to it.
     */
    var isCountDownFinish: Boolean
        get() = countDownFinished
        set(value) {
            countDownFinished = value
        }
    /**
     * This starts as null and is not set in this class; the safe calls below skip cancel when it
     * was never assigned.
     */
    var mReadCountDownTimer: CountDownTimer? = null
    val mNotifyDialog: NotifyDialog get() = notifyDialog

    override fun initView() {
        super.initView()
        // This runs after the base initView, so this screen leaves the community-jump flag false.
        appCache.isCommunityJump = false
    }

    override fun observeDetail() = viewModel.communityDetailSuccess.observe(this, CommunityDetailObserveDataHandler(this))

    /**
     * A null mReplyCommentId means a plain comment; otherwise the reply setter is used.
     */
    override fun submitComment() =
        viewModel.commentForm.submit(if (mReplyCommentId == null) CommentFormPlainSetter(this) else CommentFormReplySetter(this))

    /** Leaving the post ends its reading countdown. */
    override fun onFragmentPaused() {
        super.onFragmentPaused()
        mReadCountDownTimer?.cancel()
    }

    override fun onDestroyView() {
        mReadCountDownTimer?.cancel()
        super.onDestroyView()
    }
}
