/*
 * The shared logic of the two post screens. loadData asks for the post and the first comment page;
 * observers then fill the post, its product list and comments, and request each commented
 * comment's replies. Likes, collection, comment hearts, deletes and sends go through view-model
 * triggers behind a login check. The results update local state, and post likes and collections
 * are broadcast on appEvent. Subclasses decide how details are bound and which comment-form filler
 * is used.
 */
package com.app.youzhuang.views.fragment.community.community_detail

import android.support.core.extensions.observe
import android.support.core.extensions.showKeyboard
import android.view.inputmethod.EditorInfo
import androidx.core.widget.NestedScrollView
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.Community
import com.app.youzhuang.viewmodels.CommunityViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.CommunityCommentAdapter
import com.app.youzhuang.views.adapters.ProductRankAdapter
import com.app.youzhuang.views.dialogs.DeleteDialog
import com.app.youzhuang.views.dialogs.NotifyDialog
import com.app.youzhuang.views.fragment.community.SearchTopicFragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.models.Rank
import kotlinx.android.synthetic.main.fragment_community_detail.*

/**
 * A post: its text and products, the reading countdown, likes and collection, and its comments,
 * which can be replied to, liked and (one's own) deleted. The two post screens differ in how they
 * bind the post and fill the comment form.
 */
abstract class CommunityDetailBase : AppFragment<CommunityViewModel>() {

    // The post id comes from the arguments; with no arguments it is 0.
    protected val postId by lazy { arguments?.getInt("java.lang.Integer") ?: 0 }
    // The reply target's member and comment ids. A reply tap sets both, and leaveReply clears both
    // after a successful save.
    var mReplyUserId: Int? = null
    var mReplyCommentId: Int? = null
    // Only stored here; the subclasses read and write it through their accessors.
    protected var countDownFinished = false
    protected val notifyDialog by lazy { NotifyDialog(requireContext(), isCenter = true) }
    private val deleteDialog by lazy { DeleteDialog(requireContext()) }
    private lateinit var mComments: CommunityCommentAdapter
    private lateinit var mProducts: ProductRankAdapter
    private var mCommunity: Community? = null
    // The row of the last heart or delete tap; the heart and remove results both act on this
    // position.
    private var mCommentPosition = 0

    /** Binds the post's details as they arrive. */
    protected abstract fun observeDetail()

    /** Sends the comment box as a comment, or as a reply when one is chosen. */
    protected abstract fun submitComment()

    override fun initView() {
        super.initView()
        mComments = CommunityCommentAdapter(rvComment)
        // The username is captured when the view is built, and is empty when no one is logged in.
        mComments.username = appCache.user?.username.orEmpty()
        mProducts = ProductRankAdapter(rvProducts)
    }

    override fun loadData() {
        super.loadData()
        viewModel.communityDetail.value = postId
        // A null cursor asks for the first page; load-more passes the last comment's comment_idx
        // instead.
        viewModel.commentList.value = postId to null
    }

    /** Shows the post. */
    fun display(community: Community) {
        mCommunity = community
        tvNickName.text = community.mem_Nick
        tvTitle.text = community.title
        tvContent.text = community.content
        // A topic gets a '#' prefix; a null or empty topic leaves the text null.
        tvTopic.text = community.topic?.takeIf { it.isNotEmpty() }?.let { "#$it" }
        ivImage.setImageUri(community.image, R.drawable.no_image)
        showCounts(community)
    }

    private fun showCounts(community: Community) {
        tvHeart.text = community.heart_cnt.toString()
        tvHeart.isSelected = community.is_heart
        tvCollect.text = community.collection_cnt.toString()
        tvCollect.isSelected = community.is_store
    }

    override fun observeData() {
        super.observeData()
        observeDetail()
        viewModel.productDetailSuccess.observe(this) { product ->
            product ?: return@observe
            // Each product result adds one row to the end of the product list.
            mProducts.submitList(mProducts.items.orEmpty() + Rank(productId = product.productId, productName = product.productName,
                brandName = product.brandName, filePath = product.filePath, fileName = product.fileName))
        }
        viewModel.commentListSuccess.observe(this) { page ->
            mComments.submit(page?.data)
            // One reply-list request goes out for each comment whose comment_cnt is above zero.
            page?.data?.filter { it.comment_cnt > 0 }?.forEach { viewModel.commentSubList.value = it.comment_idx }
        }
        viewModel.commentSubListSuccess.observe(this) { page ->
            val root = page?.data?.firstOrNull()?.root_idx ?: return@observe
            mComments.replies[root] = page.data.orEmpty()
            // The parent row is found by matching root_idx from the first reply against
            // comment_idx.
            mComments.notifyItemChanged(mComments.items().indexOfFirst { it.comment_idx == root })
        }
        viewModel.commentSaveSuccess.observe(this) {
            leaveReply()
            etComment.setText("")
            // The adapter is cleared before asking for the first page again, so the fresh page is
            // not shown after the old comments.
            mComments.clear()
            viewModel.commentList.value = postId to null
        }
        viewModel.commentHeartSaveSuccess.observe(this) { answer ->
            val comment = mComments.items().getOrNull(mCommentPosition) ?: return@observe
            comment.is_heart = answer?.is_heart ?: !comment.is_heart
            comment.heart_cnt = answer?.heart_cnt ?: comment.heart_cnt
            mComments.notifyItemChanged(mCommentPosition)
        }
        viewModel.commentRemoveSuccess.observe(this) {
            // The removed row is the one recorded by the delete tap.
            mComments.items().removeAt(mCommentPosition)
            mComments.notifyItemRemoved(mCommentPosition)
        }
        viewModel.communityHeartSaveSuccess.observe(this) { answer ->
            val community = mCommunity ?: return@observe
            // save_type true means the post is now liked, and the count moves by one to match. For
            // example, 5 likes becomes 6, and un-liking takes it back to 5.
            community.is_heart = answer?.save_type == true
            community.heart_cnt += if (community.is_heart) 1 else -1
            showCounts(community)
            // Likes are posted to both home and community listeners, while collections go only to
            // home.
            appEvent.homeCommunityDetailLike.value = community
            appEvent.communityDetailLike.value = community
        }
        viewModel.communityCollectionSaveSuccess.observe(this) { answer ->
            val community = mCommunity ?: return@observe
            community.is_store = answer?.save_type == true
            community.collection_cnt += if (community.is_store) 1 else -1
            showCounts(community)
            appEvent.homeCommunityDetailCollection.value = community
        }
    }

    override fun setListener() {
        super.setListener()
        tvHeart.setOnClickListener { loggedIn { viewModel.communityHeartSave.value = postId } }
        tvCollect.setOnClickListener { loggedIn { viewModel.communityCollectionSave.value = postId } }
        mProducts.setOnItemClickListener { ProductFragment.show(this, it.productId) }
        mComments.setOnLoadMoreListener { _, _ -> viewModel.commentList.value = postId to mComments.items().lastOrNull()?.comment_idx }
        // the comments scroll with the page: its end asks for more
        scrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) mComments.onLoadMore()
        }
        tvTopic.setOnClickListener { mCommunity?.topic?.let { SearchTopicFragment.show(this, false to it) } }
        mComments.onReplyClickListener = { comment ->
            mReplyUserId = comment.mem_No
            mReplyCommentId = comment.comment_idx
            etComment.hint = getString(R.string.text_reply_format, comment.mem_Nick)
            etComment.showKeyboard(true)
        }
        mComments.onHeartClickListener = { position, comment ->
            mCommentPosition = position
            loggedIn { viewModel.commentHeartSave.value = comment.comment_idx }
        }
        mComments.onDeleteClickListener = { position, comment ->
            mCommentPosition = position
            deleteDialog.show(R.string.text_delete_a_comment) { viewModel.commentRemove.value = comment.comment_idx }
        }
        etComment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEND) return@setOnEditorActionListener false
            when {
                appCache.user == null -> LoginActivity.showClose(this)
                etComment.text.isNullOrBlank() -> toast(R.string.text_please_input_comment)
                else -> submitComment()
            }
            // The send action is consumed even when it only led to login or a toast.
            true
        }
    }

    private fun leaveReply() {
        mReplyUserId = null
        mReplyCommentId = null
        etComment.setHint(R.string.text_comment_hint)
    }

    private fun loggedIn(function: () -> Unit) {
        if (appCache.user == null) LoginActivity.showClose(this) else function()
    }
}
