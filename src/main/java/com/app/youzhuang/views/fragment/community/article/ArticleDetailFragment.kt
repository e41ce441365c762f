/*
 * Shows one article and its comments, all driven through ArticleViewModel triggers and their
 * success results. loadData posts the article id and comment page 1. The observers then bind the
 * article, and they replace or append comment pages depending on mPage. For each comment that has
 * replies, they request its reply list and store it in the adapter's map, keyed by the parent id.
 * Taps on thumbs, collect, like and send go through a login check first. A successful save or
 * delete reloads page 1 and posts to appEvent. The fields mReplyTo, mPosition, mPage and mHasMore
 * carry state from the listeners to the observers.
 */
package com.app.youzhuang.views.fragment.community.article

import android.support.core.annotations.LayoutId
import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.text.Html
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.extensions.showReplies
import com.app.youzhuang.models.ArticleComment
import com.app.youzhuang.viewmodels.ArticleViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.dialogs.DeleteDialog
import kotlinx.android.synthetic.main.fragment_article_detail.*
import kotlinx.android.synthetic.main.item_comment.view.*

/**
 * An article: its text, likes and collection, and its comments, which can be replied to, liked
 * and (one's own) deleted.
 */
@LayoutId(R.layout.fragment_article_detail)
@ActionBarOptions(back = true, visible = true, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
open class ArticleDetailFragment : AppFragment<ArticleViewModel>() {

    companion object {
        fun show(nav: Navigable, id: Int) {
            nav.navigate(R.id.articleDetailFragment, id.toBundle())
        }
    }

    // The article id comes from the arguments; with no arguments it is 0.
    private val mId by lazy { arguments?.getInt("java.lang.Integer") ?: 0 }
    private val deleteDialog by lazy { DeleteDialog(requireContext()) }
    private lateinit var mComments: CommentAdapter
    // The comment being answered; null means the next send is a plain comment. A reply tap sets
    // it, and a successful save clears it.
    private var mReplyTo: ArticleComment? = null
    // The adapter row of the last heart tap; the like result updates whichever row this holds when
    // the result arrives.
    private var mPosition = 0

    /** The page of comments asked for last, and whether it was full (a next one may follow). */
    private var mPage = 1
    private var mHasMore = false

    override fun initView() {
        super.initView()
        mComments = CommentAdapter(rvComment)
        appCache.isArticleJump = false
    }

    /** Asks for a page of comments; the first replaces those shown. */
    private fun loadComments(page: Int) {
        // This is set before the request is posted, so the result observer can tell page 1
        // (replace) from later pages (append).
        mPage = page
        viewModel.articleCommentMainList.value = mId to page
    }

    override fun loadData() {
        super.loadData()
        viewModel.articleDetail.value = mId
        loadComments(1)
    }

    override fun observeData() {
        super.observeData()
        viewModel.articleDetailSuccess.observe(this) { detail ->
            val article = detail?.article ?: return@observe
            tvTitle.text = article.art_title
            // The detail's own content wins over art_contentTxt; either one is parsed as compact
            // HTML.
            tvContent.text = Html.fromHtml(detail.content ?: article.art_contentTxt.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
            tvThumbs.text = article.art_thumbs_cnt.toString()
            tvThumbs.isSelected = article.is_thumbs
            tvStore.isSelected = article.is_store
        }
        viewModel.articleSetThumbsUpSuccess.observe(this) {
            tvThumbs.text = it?.art_thumbs_cnt?.toString()
            tvThumbs.isSelected = it?.is_thumbs == true
        }
        viewModel.articleSetStoreUpSuccess.observe(this) { tvStore.isSelected = it?.is_store == true }
        viewModel.articleCommentMainListSuccess.observe(this) { answer ->
            val page = answer?.data.orEmpty()
            // Page 1 replaces the list, and later pages are added after the current items. For
            // example, 10 items shown plus a page 2 of 10 gives 20.
            mComments.submitList((if (mPage == 1) emptyList() else mComments.items.orEmpty()) + page)
            // A page of 10 or more items means another page may follow; a page of 7 stops further
            // loads.
            mHasMore = page.size >= 10
            // One reply-list request goes out, for page 1, for each comment on this page whose
            // reply_cnt is above zero.
            page.filter { it.reply_cnt > 0 }.forEach { viewModel.articleCommentSubList.value = Triple(mId, it.id, 1) }
        }
        viewModel.articleCommentSubListSuccess.observe(this) { answer ->
            val root = answer?.data?.firstOrNull()?.root_id ?: return@observe
            mComments.replies[root] = answer.data.orEmpty()
            mComments.notifyItemChanged(mComments.items.orEmpty().indexOfFirst { it.id == root })
        }
        viewModel.articleSaveCommentSuccess.observe(this) {
            etComment.setText("")
            mReplyTo = null
            etComment.setHint(R.string.text_comment_hint)
            // The pair carries true after a save, while the delete handler sends false.
            appEvent.articleCommentSuccess.value = mId to true
            loadComments(1)
        }
        viewModel.articleLikeCommentSuccess.observe(this) { answer ->
            val comment = mComments.items?.getOrNull(mPosition) ?: return@observe
            // If the answer has no is_heart, the local flag is toggled instead; the count is kept
            // unless the answer has one.
            comment.is_heart = answer?.is_heart ?: !comment.is_heart
            comment.heart_cnt = answer?.heart_cnt ?: comment.heart_cnt
            mComments.notifyItemChanged(mPosition)
        }
        viewModel.articleRemoveCommentSuccess.observe(this) {
            appEvent.articleCommentSuccess.value = mId to false
            loadComments(1)
        }
    }

    override fun setListener() {
        super.setListener()
        tvThumbs.setOnClickListener { loggedIn { viewModel.articleSetThumbsUp.value = mId } }
        tvStore.setOnClickListener { loggedIn { viewModel.articleSetStoreUp.value = mId } }
        // the comments scroll with the page: its end asks for the next page
        scrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (mHasMore && scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) {
                // The flag is cleared before loading, so further scroll events do not request the
                // same page again while it is pending.
                mHasMore = false
                loadComments(mPage + 1)
            }
        }
        etComment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEND) return@setOnEditorActionListener false
            val text = etComment.text.toString()
            when {
                appCache.user == null -> LoginActivity.showClose(this)
                text.isBlank() -> toast(R.string.text_please_input_comment)
                else -> {
                    val reply = mReplyTo
                    // The payload is ((id, text), (member, comment, root)). A plain comment sends
                    // (0, 0, 0). A reply to a top-level comment with id 42 and parent_id 0 sends
                    // 42 as the root, and a reply to reply 57 under 42 also sends root 42.
                    viewModel.articleSaveComment.value = (mId to text) to Triple(reply?.mem_No ?: 0, reply?.id ?: 0, reply?.parent_id?.takeIf { it != 0 } ?: reply?.id ?: 0)
                }
            }
            // The send action is consumed even when it only led to login or a toast.
            true
        }
    }

    private fun loggedIn(function: () -> Unit) {
        if (appCache.user == null) LoginActivity.showClose(this) else function()
    }

    // The comment list rows; each row's reply, heart and delete taps write the fragment's mReplyTo
    // and mPosition fields.
    private inner class CommentAdapter(view: RecyclerView) : RecyclerAdapter<ArticleComment>(view) {
        /** Each comment's replies, by the comment's id, shown under it. */
        val replies = HashMap<Int, List<ArticleComment>>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerHolder<ArticleComment>(parent, R.layout.item_comment) {
                init {
                    itemView.tvReply.setOnClickListener {
                        // Only the reply target and the hint change here; nothing is sent until
                        // the keyboard's send action.
                        mReplyTo = item
                        etComment.hint = getString(R.string.text_reply_format, item?.mem_Nick)
                    }
                    itemView.tvHeart.setOnClickListener {
                        // The position is recorded before the login check, so it is set even when
                        // the user is sent to log in.
                        mPosition = adapterPosition
                        item?.let { comment -> loggedIn { viewModel.articleLikeComment.value = mId to comment.id } }
                    }
                    itemView.tvDelete.setOnClickListener {
                        // The delete request is posted only after the dialog is confirmed.
                        item?.let { comment -> deleteDialog.show(R.string.text_delete_a_comment) { viewModel.articleRemoveComment.value = mId to comment.id } }
                    }
                }

                override fun bind(item: ArticleComment) {
                    super.bind(item)
                    itemView.tvNickName.text = item.mem_Nick
                    itemView.tvContent.text = item.content
                    itemView.tvHeart.text = item.heart_cnt.toString()
                    itemView.tvHeart.isSelected = item.is_heart
                    // Replies are passed as nickname/content pairs, or null when none have been
                    // fetched for this comment.
                    itemView.tvReplies.showReplies(replies[item.id]?.map { it.mem_Nick to it.content })
                    // The delete button shows only on comments whose nickname matches the
                    // logged-in username. The explicit hide is needed because rows are reused.
                    if (item.mem_Nick == appCache.user?.username) itemView.tvDelete.show() else itemView.tvDelete.hide()
                }
            }
    }
}
