/*
 * Shows one product's details, risk chart, banners, a paged strip of ranked products, a wishlist
 * button and a review list where users can like, reply, delete and report. The fragment writes
 * requests into ProductViewModel inputs such as productGetInfo, productLikeReview,
 * productRemoveReview and storeProduct, and reacts to the matching success streams in observeData.
 * Several handlers are separate classes that reach back into its public fields and dialogs;
 * ReplyDeleteRequest, for example, sets mPosition and fires productRemoveReview. Click handlers
 * store the targeted row or review in mPosition, mReplyPosition, mReplyCommentId and mReplyUserId
 * before a request, and the success observers read them back when the answer arrives.
 */
package com.app.youzhuang.views.fragment.product

import android.graphics.Color
import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.extensions.showKeyboard
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import androidx.core.widget.NestedScrollView
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.DProduct
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.BannerAdapter1
import com.app.youzhuang.views.adapters.ProductCommentAdapter
import com.app.youzhuang.views.adapters.ProductRankAdapter
import com.app.youzhuang.views.dialogs.DeleteDialog
import com.app.youzhuang.views.dialogs.ProductReplyDialog
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import com.app.youzhuang.views.fragment.rank.NewRankListFragment
import com.app.youzhuang.widgets.AppActionBar
import com.app.youzhuang.widgets.viewpagerdots.HorizontalPageLayoutManager
import com.app.youzhuang.widgets.viewpagerdots.PagingScrollHelper
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import kotlinx.android.synthetic.main.fragment_product_detail.*

/**
 * The second product screen, opened from "products for you" and from pushes: the same details,
 * reviews and wishlist as ProductFragment, bound through the helpers written for it.
 */
@LayoutId(R.layout.fragment_product_detail)
@ActionBarOptions(back = true, visible = true, visibleHome = false, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class Product1Fragment : AppFragment<ProductViewModel>(), PagingScrollHelper.onPageChangeListener {

    // Opens this screen for a product id packed with toBundle. initView reads the id back under
    // the key "java.lang.Integer", so without it the screen works with id 0.
    companion object {
        fun show(nav: Navigable, productId: Int) {
            nav.navigate(R.id.product1Fragment, productId.toBundle())
        }
    }

    // Stays 0 until initView reads the argument. It is sent with every product, review and
    // wishlist request.
    var mProductID = 0
    var mUserId: Int? = null
    var mProduct: DProduct? = null
    // Row of the review whose heart or delete was tapped. If it is still null when a like result
    // arrives, that result is ignored.
    var mPosition: Int? = null
    // Together with mReplyUserId, this is set by the reply click and cleared by leaveReply. While
    // both hold values, the inline reply bar is showing.
    var mReplyCommentId: Int? = null
    var mReplyUserId: Int? = null
    // Row whose reply dialog is open, used to reload its sub-comments after a delete or a new
    // reply. When it is null, -1 is used, so getOrNull returns null.
    private var mReplyPosition: Int? = null
    lateinit var bannerAdapter1: BannerAdapter1
    // Lazy because requireContext only works once the fragment is attached. It is public so that
    // outside handlers such as ReplyDeleteRequest can show it.
    val deleteDialog by lazy { DeleteDialog(requireContext()) }
    private val replyDialog by lazy { ProductReplyDialog(this) }
    lateinit var commentAdapter: ProductCommentAdapter
    private lateinit var rankAdapter: ProductRankAdapter
    private val scrollHelper = PagingScrollHelper()

    override fun initView() {
        super.initView()
        // Missing arguments give 0.
        mProductID = arguments?.getInt("java.lang.Integer") ?: 0
        appCache.isProductJump = true
        commentAdapter = ProductCommentAdapter(rvCommentProduct, appActivity)
        rankAdapter = ProductRankAdapter(rvProductForYou)
        // The strip's layout manager is set first; the scroll helper is then attached to the same
        // RecyclerView and reports page changes to onPageChange.
        rvProductForYou.layoutManager = HorizontalPageLayoutManager(1, 3)
        scrollHelper.setUpRecycleView(rvProductForYou)
        scrollHelper.setOnPageChangeListener(this)
        scrollHelper.updateLayoutManger()
    }

    override fun loadData() {
        super.loadData()
        // These run once per load, while productGetInfo is fired again on every resume.
        viewModel.browseProduct.value = mProductID
        viewModel.bannerActivity.call()
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // asked again on each return, as ProductFragment does: a review written meanwhile shows
        viewModel.productGetInfo.value = mProductID to mUserId
    }

    override fun observeData() {
        super.observeData()
        viewModel.productGetInfoSuccess.observe(this, ProductObserver(this))
        viewModel.bannerActivitySuccess.observe(this, BannerListObserver(this))
        viewModel.skinRankingListSuccess.observe(this) { rankAdapter.submit(it) }
        // When no one is logged in, the adapter gets "none" in place of a username.
        viewModel.reviewListFormSuccess.observe(this) { commentAdapter.submit(it?.reviews, appCache.user?.username ?: "none") }
        viewModel.refreshLoading.observe(this) { commentAdapter.setLoading(it == true) }
        // A null answer unselects the button and shows 0 in both counters. Both counters read
        // store_all_cnt.
        viewModel.storeProductSuccess.observe(this) {
            btAdd.setSelector(it?.is_store == true)
            tvAddNumber.text = "${it?.store_all_cnt ?: 0}"
            tvLikeNumber.text = "${it?.store_all_cnt ?: 0}人"
        }
        // A like result goes to the reply dialog while it is open, and otherwise to the list row
        // at mPosition. A null result throws because of the !!.
        viewModel.productLikeReviewSuccess.observe(this) {
            val position = mPosition ?: return@observe
            if (replyDialog.isShowing) replyDialog.notifyHeartSetChanged(position, it!!)
            else commentAdapter.updateLike(position, it!!.is_heart, it.heart_cnt)
        }
        viewModel.reviewCommentSubListSuccess.observe(this) { if (it != null) replyDialog.setData(it, appCache.user?.username ?: "none") }
        // A delete made inside the dialog only reloads that dialog's sub-comments. A delete from
        // the list posts productCommentSuccess with false and reloads the product.
        viewModel.productRemoveReviewSuccess.observe(this) {
            if (replyDialog.isShowing) replyDialog.getSubCommentList(commentAdapter.items().getOrNull(mReplyPosition ?: -1))
            else {
                appEvent.productCommentSuccess.value = mProductID to false
                viewModel.productGetInfo.value = mProductID to mUserId
            }
        }
        // A reply sent from the dialog resets the dialog and reloads its sub-comments. An inline
        // reply closes the reply bar, empties the list and reloads the product, so the list
        // refills from the new data.
        viewModel.commentSubFormSuccess.observe(this) {
            if (replyDialog.isShowing) {
                replyDialog.commentSuccess()
                replyDialog.getSubCommentList(commentAdapter.items().getOrNull(mReplyPosition ?: -1))
            } else {
                leaveReply()
                commentAdapter.clear()
                viewModel.productGetInfo.value = mProductID to mUserId
            }
        }
    }

    override fun setListener() {
        super.setListener()
        // Passes the id, the name currently shown, and the product's integral, or 0 before the
        // product has loaded.
        appActivity.findViewById<AppActionBar>(R.id.appActionBar).setOnRightImageClickListener {
            PictureAddedFragment.show(this, Triple(mProductID, tvProductName.text.toString(), mProduct?.integral ?: 0))
        }
        btAdd.setOnClickListener {
            // Logged-out users get the login screen and no request is sent.
            if (appCache.user == null) LoginActivity.showClose(this) else viewModel.storeProduct.value = mProductID
        }
        // Before the product has loaded, an empty category is passed.
        btMore.setOnClickListener { NewRankListFragment.show(this, mProduct?.catehiNo ?: "") }
        // A ranked product opens another instance of this same screen.
        rankAdapter.setOnItemClickListener { show(this, it.productId) }
        commentAdapter.setOnLoadMoreListener(ReviewPageLoader(this))
        commentAdapter.setOnAvatarClickListener { UserInfoFragment.show(this, it) }
        // Likes from the list always send false. Example: tapping the heart on row 3 stores 3 and
        // sends id to false.
        commentAdapter.setOnHeartClickListener { position, id, _ ->
            mPosition = position
            if (appCache.user == null) LoginActivity.showClose(this) else viewModel.productLikeReview.value = id to false
        }
        // Opens the reply dialog for this review and remembers its row for later reloads.
        commentAdapter.setOnLoadMoreClickListener { position, review ->
            mReplyPosition = position
            replyDialog.show(review)
        }
        // Switches the bottom bar to reply mode: hides the function bar, puts the author's
        // nickname in the hint, then focuses the field and raises the keyboard.
        commentAdapter.setOnReplyClickListener { _, review, _ ->
            mReplyCommentId = review.review_id
            mReplyUserId = review.mem_id
            layoutFunction.hide()
            layoutReplyComment.show()
            etReplyComment.hint = getString(R.string.text_reply_format, review.mem_nick)
            etReplyComment.requestFocus()
            etReplyComment.showKeyboard(true)
        }
        commentAdapter.setOnDeleteClickListener(ReviewDeleteRequest(this))
        commentAdapter.setOnReportClickListener(ReviewReportRequest(this))
        replyDialog.setOnAvatarClickListener {
            replyDialog.dismiss()
            UserInfoFragment.show(this, it)
        }
        // Here the flag is position != -1. Example: position -1 sends false, position 2 sends
        // true.
        replyDialog.setOnHeartClickListener { position, id, _ ->
            mPosition = position
            if (appCache.user == null) LoginActivity.showClose(this) else viewModel.productLikeReview.value = id to (position != -1)
        }
        replyDialog.setOnDeleteClickListener(ReplyDeleteRequest(this))
        etReplyComment.setOnEditorActionListener(ReplyEditorActionListener(this))
        // Asks for the next page when the bottom is reached. Example: content 3000 px tall in a
        // 1000 px view triggers at scrollY ≥ 2000, and can fire again on each later scroll event
        // there.
        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight) commentAdapter.onLoadMore()
        }
    }

    // Leaves reply mode: clears both ids and the text, restores the default hint, and swaps the
    // bars back.
    private fun leaveReply() {
        mReplyCommentId = null
        mReplyUserId = null
        etReplyComment.setText("")
        etReplyComment.setHint(R.string.text_reply)
        layoutFunction.show()
        layoutReplyComment.hide()
    }

    /** The pie of the four risk counts, with each count and the total beside it. */
    fun setDataChart(value1: Float, value2: Float, value3: Float, value4: Float) {
        tvValue1.text = "${value1.toInt()}"
        tvValue2.text = "${value2.toInt()}"
        tvValue3.text = "${value3.toInt()}"
        tvValue4.text = "${value4.toInt()}"
        tvTotal.text = "${(value1 + value2 + value3 + value4).toInt()}"
        val dataSet = PieDataSet(listOf(value1, value2, value3, value4).map { PieEntry(it) }, "")
        dataSet.setColors(listOf("#0AD39E", "#FEC712", "#FC8358", "#cecece").map { Color.parseColor(it) })
        pieChart.data = PieData(dataSet)
        pieChart.invalidate()
    }

    // Called by scrollHelper when the ranked strip changes page; it moves the dots indicator.
    override fun onPageChange(index: Int) {
        mIndicator.setSelectedPage(index)
    }
}
