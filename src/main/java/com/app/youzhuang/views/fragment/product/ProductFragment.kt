/*
 * Shows one product's detail page: a score donut chart, a paged strip of suggested products, a
 * banner, and a comment list with likes, replies, deletes and reports. initView works out the
 * product id from the arguments. loadData and onFragmentResumed then push requests into
 * ProductViewModel, and the observers in observeData apply each result to the views. The listeners
 * in setListener record which row or dialog started an action, using mPosition, mReplyPosition,
 * replyTopicComment and isReplyDialogShow. The matching observer reads those fields later to
 * decide where the result goes, so each action's listener must run before its result arrives.
 */
package com.app.youzhuang.views.fragment.product

import android.graphics.Color
import android.support.core.annotations.LayoutId
import android.support.core.extensions.call
import android.support.core.extensions.observe
import android.support.core.extensions.showKeyboard
import android.support.core.extensions.toBundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.formatNumber
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.DProduct
import com.app.youzhuang.models.Product
import com.app.youzhuang.models.Rank
import com.app.youzhuang.models.Review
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
import com.app.youzhuang.widgets.KeyboardEditText
import com.app.youzhuang.widgets.viewpagerdots.HorizontalPageLayoutManager
import com.app.youzhuang.widgets.viewpagerdots.PagingScrollHelper
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import android.support.core.functional.Navigable
import kotlinx.android.synthetic.main.fragment_product_detail.*

@LayoutId(R.layout.fragment_product_detail)
@ActionBarOptions(back = true, visible = true, visibleHome = false, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class ProductFragment : AppFragment<ProductViewModel>(), PagingScrollHelper.onPageChangeListener {

    companion object {
        /**
         * initView reads a product id passed this way from the "java.lang.Integer" argument, with
         * no user id.
         */
        fun show(nav: Navigable, productId: Int) {
            nav.navigate(R.id.productFragment, productId.toBundle())
        }

        /**
         * initView reads this pair from the "kotlin.Pair" argument, with the product id first.
         */
        fun show(nav: Navigable, pair: Pair<Int, Int>) {
            nav.navigate(R.id.productFragment, pair.toBundle())
        }

    }

    // Set only by the reply dialog's show and dismiss listeners; the remove, like and reply
    // observers use it to choose between updating the dialog and updating the main list.
    private var isReplyDialogShow = false
    // Main-list row whose replies are open in the dialog; the dialog branches of the remove and
    // reply observers force-unwrap it, so the load-more click must have set it first.
    private var mReplyPosition: Int? = null
    private var replyTopicComment: Review? = null
    var mProductID: Int = 0
    var mUserId: Int? = null
    // Row of the last like or load-more action; from inside the reply dialog it holds the dialog's
    // own index, where -1 means the topic comment itself.
    var mPosition: Int? = null
    // Non-null together with mReplyUserId only while the inline reply bar is aimed at a comment;
    // every way of leaving reply mode clears both.
    var mReplyCommentId: Int? = null
    var mReplyUserId: Int? = null
    // Built before any argument is read, so it starts as (0, null) until initView replaces it; it
    // is the request value sent to productGetInfo.
    var pair: Pair<Int, Int?> = Pair(mProductID, mUserId)
    lateinit var commentAdapter: ProductCommentAdapter
    lateinit var bannerAdapter1: BannerAdapter1
    // Lazy because context only exists once the fragment is attached.
    val deleteDialog by lazy { DeleteDialog(context!!) }
    private val productReplyDialog by lazy { ProductReplyDialog(this) }
    var mProduct: DProduct? = null
    private lateinit var mHintRankAdapter: ProductRankAdapter

    private var scrollHelper = PagingScrollHelper()

    // A Pair argument wins unless its first value is 0; then the plain Int argument is used and
    // the user id stays null. For example, arguments holding only the Int 57 give pair = (57,
    // null).
    override fun initView() {
        super.initView()
        @Suppress("UNCHECKED_CAST")
        pair = (arguments?.getSerializable("kotlin.Pair") as? Pair<Int, Int?>) ?: Pair(mProductID, mUserId)
        if (pair.first == 0) {
            mProductID = arguments?.getInt("java.lang.Integer") ?: 0
            pair = Pair(mProductID, mUserId)
        } else {
            mProductID = pair.first
            mUserId = pair.second
        }
        appCache.isProductJump = false

        // Both adapters are created here because observeData and setListener use them without null
        // checks.
        commentAdapter = ProductCommentAdapter(rvCommentProduct, appActivity)
        mHintRankAdapter = ProductRankAdapter(rvProductForYou)
        initChart()
        // One row of three items per page; PagingScrollHelper snaps whole pages and reports the
        // page index back to onPageChange.
        val manager = HorizontalPageLayoutManager(1, 3)
        rvProductForYou?.layoutManager = manager
        rvProductForYou?.isHorizontalScrollBarEnabled = true
        rvProductForYou?.adapter = mHintRankAdapter
        scrollHelper.setUpRecycleView(rvProductForYou)
        scrollHelper.setOnPageChangeListener(this)
        scrollHelper.updateLayoutManger()

    }

    // browseProduct is posted rather than set, so the request reaches observers on the next
    // main-thread pass.
    override fun loadData() {
        super.loadData()
        viewModel.browseProduct.postValue(mProductID)

        viewModel.bannerActivity.call()
    }

    // Product info is requested again on every resume, so the page refreshes after returning from
    // comment, rank or profile screens.
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        viewModel.productGetInfo.value = pair
    }

    override fun observeData() {
        super.observeData()
        appEvent.reportSuccess.observe(this) {
            // Only the value 1 triggers a reload; the list is cleared first so the refreshed
            // reviews don't append to the old rows.
            if (it == 1) {
                commentAdapter.clear()

                viewModel.productGetInfo.value = pair
            }
        }

        viewModel.skinRankingListSuccess.observe(this) {
            mHintRankAdapter.submit(it)
        }

        viewModel.browseProductSuccess.observe(this) {
        }

        viewModel.bannerActivitySuccess.observe(this, BannerListObserver(this))

        viewModel.productGetInfoSuccess.observe(this, ProductDetailObserver(this))

        // Toggles the wishlist state. The new count comes from the current label and not from the
        // server: a label of "12" with is_store true gives 13, shown as "13人" in the second label.
        // Text that doesn't parse as an Int restarts the count from 0.
        viewModel.storeProductSuccess.observe(this) {
            btAdd.setSelector(it?.is_store == true)

            var numberWishlist = tvAddNumber.text.toString().toIntOrNull() ?: 0

            if (it?.is_store == true) {
                numberWishlist++
            } else numberWishlist--
            tvAddNumber.text = numberWishlist.formatNumber()
            tvLikeNumber.text = numberWishlist.formatNumber() + "人"
            // The new count is broadcast through appEvent so other screens can update the same
            // product.
            val rank = Rank()
            rank.productId = it?.product_id ?: 0
            rank.numberFavorite = numberWishlist
            rank.is_store = if (it?.is_store == true) 1 else 0
            appEvent.rankProductLike.value = rank
            // An unstore result is also broadcast so collection screens can drop the product.
            if (it?.is_store == false) {
                appEvent.collectionProductRemove.value = it
            }
        }

        viewModel.productRemoveReviewSuccess.observe(this) {
            // A reply was deleted inside the dialog. The topic's reply count drops by one and is
            // copied onto the main-list row at mReplyPosition so both views agree.
            if (isReplyDialogShow) {
                replyTopicComment?.re_MemoCnt = (replyTopicComment?.re_MemoCnt ?: 0) - 1

                val item = commentAdapter.items()[mReplyPosition!!] as Review
                item.re_MemoCnt = replyTopicComment?.re_MemoCnt ?: 0
                commentAdapter.notifyDataSetChanged()
                productReplyDialog.removeCommentSuccess(mPosition ?: 0, replyTopicComment?.re_MemoCnt ?: 0)
            } else {
                appEvent.productCommentSuccess.value = mProductID to false
                // The cached product total drops by one and both labels show it.
                mProduct?.let { it.review_all_cnt -= 1 }
                tvReviewNumber.text = "${mProduct?.review_all_cnt ?: 0}"
                tvTotalComment.text = "${mProduct?.review_all_cnt ?: 0}条"
                commentAdapter.removeItem(mPosition ?: 0)
            }
        }

        // A null mPosition means no heart was tapped, so stray results are ignored.
        viewModel.productLikeReviewSuccess.observe(this) {
            if (mPosition != null) {
                if (isReplyDialogShow) {
                    // A like on the topic comment (dialog index -1) is also applied to the
                    // main-list row that opened the dialog.
                    if (mPosition == -1) commentAdapter.updateLike(mReplyPosition ?: 0, it!!.is_heart, it.heart_cnt)
                    productReplyDialog.notifyHeartSetChanged(mPosition ?: -1, it!!)
                } else {
                    commentAdapter.updateLike(mPosition ?: 0, it!!.is_heart, it.heart_cnt)
                }

                appEvent.productCommentLike.call()

            }
        }

        viewModel.reviewCommentSubListSuccess.observe(this) {
            // The username, or "none" when logged out, is passed along with the replies, as submit
            // does for the main list.
            if (it != null) productReplyDialog.setData(it, appCache.user?.username ?: "none")

        }

        // A reply was posted. In the dialog, the topic's count rises by one and the dialog reloads
        // its replies. Otherwise, inline reply mode is left and the whole product, comments
        // included, is refetched.
        viewModel.commentSubFormSuccess.observe(this) {

            appEvent.productCommentUpdate.call()

            if (isReplyDialogShow) {
                replyTopicComment?.re_MemoCnt = (replyTopicComment?.re_MemoCnt ?: 0) + 1

                val item = commentAdapter.items()[mReplyPosition!!] as Review
                item.re_MemoCnt = replyTopicComment?.re_MemoCnt ?: 0
                commentAdapter.notifyDataSetChanged()
                productReplyDialog.commentSuccess()
                productReplyDialog.getSubCommentList(replyTopicComment)
            } else {
                if (mReplyCommentId != null && mReplyUserId != null) {
                    mReplyCommentId = null
                    mReplyUserId = null

                    etReplyComment.setHint(R.string.text_reply)
                    etReplyComment.setText("")

                    layoutFunction.show()
                    layoutReplyComment.hide()
                }
                commentAdapter.clear()

                viewModel.productGetInfo.value = pair
            }

        }

        viewModel.reviewListFormSuccess.observe(this) {
            commentAdapter.submit(it!!.reviews, appCache.user?.username ?: "none")
        }

        viewModel.refreshLoading.observe(this) {
            commentAdapter.setLoading(it!!)
        }

    }

    // Sets up a fixed donut with a hole at 75% of the radius, no legend, no rotation and no tap
    // highlight; it shows raw values, not percentages.
    private fun initChart() {

        pieChart.description.isEnabled = false
        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        pieChart.holeRadius = 75f
        pieChart.transparentCircleRadius = 75f
        pieChart.setDrawCenterText(true)
        pieChart.rotationAngle = 180f
        pieChart.isRotationEnabled = false
        pieChart.isHighlightPerTapEnabled = false
        pieChart.animateY(1400, Easing.EaseInOutQuad)
        val l: Legend = pieChart!!.getLegend()
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
        l.setOrientation(Legend.LegendOrientation.VERTICAL)
        l.setDrawInside(false)
        l.setEnabled(false)

        pieChart.setUsePercentValues(false)

    }

    // Each label shows its value truncated to an Int, while the total truncates the float sum. For
    // example, 1.5, 1.5, 0 and 0 show 1, 1, 0, 0 with a total of 3. Slices keep argument order and
    // take the four colours in the same order.
    fun setDataChart(value1: Float, value2: Float, value3: Float, value4: Float) {

        tvValue1.text = "${value1.toInt()}"
        tvValue2.text = "${value2.toInt()}"
        tvValue3.text = "${value3.toInt()}"
        tvValue4.text = "${value4.toInt()}"
        tvTotal.text = "${(value1 + value2 + value3 + value4).toInt()}"


        val entries = ArrayList<PieEntry>()

        entries.add(PieEntry(value1))
        entries.add(PieEntry(value2))
        entries.add(PieEntry(value3))
        entries.add(PieEntry(value4))

        // The data-set label is never drawn, because initChart disables the legend.
        val dataSet = PieDataSet(entries, "Election Results")

        dataSet.setDrawIcons(false)

        val colors = ArrayList<Int>()

        colors.add(Color.parseColor("#0AD39E"))
        colors.add(Color.parseColor("#FEC712"))
        colors.add(Color.parseColor("#FC8358"))
        colors.add(Color.parseColor("#cecece"))

        dataSet.setDrawValues(false)

        dataSet.setColors(colors)

        val data = PieData(dataSet)

        pieChart.data = data

        // Any highlight is cleared and the chart is redrawn for the new data.
        pieChart.highlightValues(null)
        pieChart.invalidate()
    }

    override fun setListener() {
        super.setListener()
        appActivity.findViewById<AppActionBar>(R.id.appActionBar).setOnRightImageClickListener {

            // The product name comes from the label text, so it matches what the page currently
            // shows.
            PictureAddedFragment.show(this, Triple(mProductID, tvProductName.text.toString(), mProduct?.integral ?: 0))

        }

        // Suggested products open in Product1Fragment, not in another copy of this fragment.
        mHintRankAdapter.setOnItemClickListener {
            Product1Fragment.show(this, it.productId)
        }

        btMore.setOnClickListener {
            NewRankListFragment.show(this, mProduct?.catehiNo ?: "")
        }

        // These two listeners are the only writers of isReplyDialogShow.
        productReplyDialog.setOnDismissListener {
            isReplyDialogShow = false
        }

        productReplyDialog.setOnShowListener {
            isReplyDialogShow = true
        }

        // ratingLayout, ratingBar, tvRating and ivProductImage all run the same steps: logged-out
        // users are sent to login, and otherwise the comment form opens with the product's id,
        // image file and names. Fields are empty when mProduct hasn't loaded.
        ratingLayout.setOnClickListener {
            if (appCache.user == null) LoginActivity.showClose(this) else {
                val product = Product()
                product.productId = mProductID
                product.filePath = mProduct?.filePath ?: ""
                product.fileName = mProduct?.fileName ?: ""
                product.productName = mProduct?.origin_name ?: ""
                product.brandName = mProduct?.name ?: ""
                NewCommentProductFragment.show(this, product)
            }
        }

        ratingBar.setOnClickListener {
            if (appCache.user == null) LoginActivity.showClose(this) else {
                val product = Product()
                product.productId = mProductID
                product.filePath = mProduct?.filePath ?: ""
                product.fileName = mProduct?.fileName ?: ""
                product.productName = mProduct?.origin_name ?: ""
                product.brandName = mProduct?.name ?: ""
                NewCommentProductFragment.show(this, product)
            }
        }

        tvRating.setOnClickListener {
            if (appCache.user == null) LoginActivity.showClose(this) else {
                val product = Product()
                product.productId = mProductID
                product.filePath = mProduct?.filePath ?: ""
                product.fileName = mProduct?.fileName ?: ""
                product.productName = mProduct?.origin_name ?: ""
                product.brandName = mProduct?.name ?: ""
                NewCommentProductFragment.show(this, product)
            }
        }

        ivProductImage.setOnClickListener {
            if (appCache.user == null) LoginActivity.showClose(this) else {
                val product = Product()
                product.productId = mProductID
                product.filePath = mProduct?.filePath ?: ""
                product.fileName = mProduct?.fileName ?: ""
                product.productName = mProduct?.origin_name ?: ""
                product.brandName = mProduct?.name ?: ""
                NewCommentProductFragment.show(this, product)
            }
        }

        // The toggle result arrives in the storeProductSuccess observer, which updates the button
        // and counts.
        btAdd.setOnClickListener {
            if (appCache.user == null) LoginActivity.showClose(this) else
                viewModel.storeProduct.value = mProductID
        }

        commentAdapter.setOnAvatarClickListener {
            UserInfoFragment.show(this, it)
        }

        // The dialog is dismissed first, so the profile isn't opened behind it.
        productReplyDialog.setOnAvatarClickListener {
            productReplyDialog.dismiss()
            UserInfoFragment.show(this, it)
        }

        // Opening a comment's replies records its row in both position fields and keeps the
        // comment as the topic the dialog observers update.
        commentAdapter.setOnLoadMoreClickListener { position, item ->
            mPosition = position
            mReplyPosition = position

            replyTopicComment = item
            productReplyDialog.show(item)
        }

        // The position is recorded even when the user is logged out, so a later like result
        // targets that row. The false flag marks a top-level comment.
        commentAdapter.setOnHeartClickListener { position,  id, _ ->
            mPosition = position
            if (appCache.user == null) LoginActivity.showClose(this) else
                viewModel.productLikeReview.value = id to false
        }

        // isReply is the dialog's index, with -1 for the topic comment; any other index sends
        // true, marking a like on a reply.
        productReplyDialog.setOnHeartClickListener { isReply, id, _ ->
            mPosition = isReply

            if (appCache.user == null) LoginActivity.showClose(this) else
                viewModel.productLikeReview.value = id to (isReply != -1)
        }

        // Turns the bottom bar into an inline reply box aimed at this comment; the send action and
        // the reply observer read mReplyCommentId and mReplyUserId.
        commentAdapter.setOnReplyClickListener { _, item, _ ->
            mReplyCommentId = item.review_id
            mReplyUserId = item.mem_id
            layoutFunction.hide()
            layoutReplyComment.show()
            etReplyComment.setText("")
            etReplyComment.setHint(String.format(getString(R.string.text_reply_format), item.mem_nick))
            etReplyComment.requestFocus()
            etReplyComment.showKeyboard(true)
        }

        // Load more comments once the scroll view reaches the bottom
        scrollView.setOnScrollChangeListener { v, _, scrollY, _, _ ->
            val view = (v as ViewGroup).getChildAt(0)
            val diff = view.measuredHeight - v.measuredHeight

            if (scrollY == diff) {
                commentAdapter.onLoadMore()

            }
        }

        // The paging request for more reviews is handled by ProductReviewPageLoader.
        commentAdapter.setOnLoadMoreListener(ProductReviewPageLoader(this))

        // The IME back key and the loss of focus below both leave reply mode the same way, so the
        // reply target never outlives the reply box.
        etReplyComment.setListener(object : KeyboardEditText.Listener {
            override fun onImeBack(ctrl: KeyboardEditText) {
                layoutFunction.show()
                layoutReplyComment.hide()
                mReplyCommentId = null
                mReplyUserId = null
                etReplyComment.setHint(R.string.text_reply)
            }

        })

        etReplyComment.setOnFocusChangeListener(object : View.OnFocusChangeListener {

            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    layoutFunction.show()
                    layoutReplyComment.hide()
                    mReplyCommentId = null
                    mReplyUserId = null
                    etReplyComment.setHint(R.string.text_reply)
                }
            }

        })

        // Only the send action is handled. Blank input shows a toast and returns false. Otherwise
        // the text is sent through ProductReplyEditorActionListener and then cleared, and its
        // return value reports whether the action was consumed.
        etReplyComment.setOnEditorActionListener { _, actionId, _ ->
            var handle = false

            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (etReplyComment.text.isNullOrBlank()) {
                    toast(R.string.text_please_input_reply)
                } else {
                    handle = ProductReplyEditorActionListener(this).onEditorAction(etReplyComment, actionId, null)
                    etReplyComment.text?.clear()
                }

            }

            handle

        }

        // Deletes from the dialog and from the main list are separate handlers; both results come
        // back through productRemoveReviewSuccess, which uses isReplyDialogShow to tell them
        // apart.
        productReplyDialog.setOnDeleteClickListener(ProductReplyDeleteRequest(this))

        commentAdapter.setOnDeleteClickListener(ProductReviewDeleteRequest(this))

        commentAdapter.setOnReportClickListener(ProductReviewReportRequest(this))

    }


    // Called by PagingScrollHelper after each page snap, so the dots match the visible page.
    override fun onPageChange(scrollIndex: Int) {
        mIndicator?.setSelectedPage(scrollIndex)
    }

}
