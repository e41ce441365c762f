/*
 * Shows a paged list of circle comments for one RankCategory and lets the user like, reply to and
 * delete them. Each reload clears the adapter and posts a boutiqueForm request through
 * ProductViewModel, with offset set to the adapter's item count. Rows arrive through
 * boutiqueFormSuccess. Taps on the list or on the reply dialog record the tapped row, then post
 * requests to the view model. Each result observer uses those recorded rows, and the
 * isReplyDialogShow flag, to decide whether to update the list or the dialog.
 */
package com.app.youzhuang.views.fragment.circle

import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.call
import android.support.core.extensions.observe
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.CarefullyChosen
import com.app.youzhuang.models.Product
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.CircleCommentAdapter
import com.app.youzhuang.views.dialogs.CircleCommentDialog
import com.app.youzhuang.views.dialogs.DeleteDialog
import com.app.youzhuang.views.fragment.product.NewCommentProductFragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.views.fragment.profile.UserInfoFragment

@LayoutId(R.layout.fragment_circle_comment)
class CircleCommentFragment : AppFragment<ProductViewModel>() {

    private lateinit var mAdapter: CircleCommentAdapter
    /**
     * Built on first use, so the fragment must be attached then; otherwise context!! throws.
     */
    private val deleteDialog: DeleteDialog by lazy { DeleteDialog(context!!) }
    private var clickPostion: Int? = null
    /**
     * The top-level comment whose replies are open in the dialog; reply add and remove results
     * adjust its re_ReportCnt.
     */
    private var replyTopicComment: CarefullyChosen? = null
    private val productReplyDialog: CircleCommentDialog by lazy { CircleCommentDialog(this) }

    /**
     * Last row tapped in the list or in the dialog; like and delete results are applied at this
     * row.
     */
    var mPosition: Int = 0
    // The list row whose replies the dialog shows; mPosition is a row of the dialog while it shows.
    private var mReplyPosition: Int = 0
    /**
     * Kept in step by the dialog's show and dismiss listeners; it decides whether a like result
     * goes to the dialog or to the list.
     */
    private var isReplyDialogShow: Boolean = false


    /**
     * mAdapter is lateinit, so any observer or listener that touches it before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        super.initView()
        val rvComment: RecyclerView = requireView().findViewById(R.id.rvComment)
        mAdapter = CircleCommentAdapter(rvComment, appActivity)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))
    }

    /**
     * The circle search key the current list was loaded with; it is set on each successful load.
     */
    var teamKey: String? = null

    /**
     * Reloads when the list is empty. For search categories it also reloads when the global key
     * has changed since the last load: if the list was loaded for "a" and the key is now "b", the
     * two differ and refreshData runs.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (mAdapter.itemCount == 0) refreshData() else {
            if (mCategory.isSearch && teamKey != AppConst.circleSearchKey) refreshData()
        }

    }

    override fun observeData() {
        super.observeData()

        viewModel.boutiqueFormSuccess.observe(this) {
            teamKey = AppConst.circleSearchKey
            mAdapter.submit(it!!.list, appCache.user?.username ?: "none")
            // Shows the empty-state layout only when no rows are held after the submit.
            if (mAdapter.itemCount == 0) requireView().findViewById<LinearLayout>(R.id.noneLayout).show() else requireView().findViewById<LinearLayout>(R.id.noneLayout).hide()
        }

        viewModel.refreshLoading.observe(this) {
            // it!! throws if a null loading value is posted.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = it!!
            mAdapter.setLoading(it)
        }

        // 回复评论
        viewModel.reviewCommentSubListSuccess.observe(this) {
            if (it != null) productReplyDialog.setData(it, appCache.user?.username ?: "none")
        }

        // A reply was posted, so the parent's count goes up by one (3 becomes 4). The new count is
        // copied into list row mReplyPosition, and the dialog then reloads its reply list. If
        // replyTopicComment is null, that row's count is set to 0.
        viewModel.commentSubFormSuccess.observe(this) {
            replyTopicComment?.let {
                it.re_ReportCnt = (replyTopicComment?.re_ReportCnt ?: 0) + 1
            }
            (mAdapter.items()[mReplyPosition] as CarefullyChosen).re_ReportCnt = replyTopicComment?.re_ReportCnt ?: 0
            mAdapter.notifyDataSetChanged()

            productReplyDialog.commentSuccess()

            productReplyDialog.getSubCommentList(replyTopicComment)
            // This event is also observed below, so this fragment then clears and reloads its own
            // list too.
            appEvent.productCommentUpdate.call()
        }

        // Mirror of the reply path: the count drops by one, and the dialog is told which of its
        // rows (mPosition, set by the delete click) went away.
        viewModel.productRemoveReviewSuccess.observe(this) {
            replyTopicComment?.let {
                it.re_ReportCnt = (replyTopicComment?.re_ReportCnt ?: 0) - 1
            }
            (mAdapter.items()[mReplyPosition] as CarefullyChosen).re_ReportCnt = replyTopicComment?.re_ReportCnt ?: 0
            mAdapter.notifyDataSetChanged()

            productReplyDialog.removeCommentSuccess(mPosition, replyTopicComment?.re_ReportCnt ?: 0)
        }

        viewModel.productLikeReviewSuccess.observe(this) {

            // While the dialog is open, mPosition is a dialog row, so the result must not be
            // written into the list.
            if (isReplyDialogShow) productReplyDialog.notifyHeartSetChanged(mPosition, it!!) else {
                mAdapter.updateLike(mPosition, it!!.is_heart, it.heart_cnt)
            }

        }



        // Each of these three app events clears the list and reloads it from offset 0.
        appEvent.productCommentUpdate.observe(this) {
            refreshData()
        }

        appEvent.productCommentLike.observe(this) {
            refreshData()
        }


        appEvent.releaseReviewsSuccess.observe(this) {
            refreshData()
        }

    }


    /**
     * Read from the fragment arguments. isSearch selects search behaviour, and oneDep is sent as
     * pro_catehiNo.
     */
    val mCategory: RankCategory by argument()

    /**
     * Does nothing for non-search categories. Because of the clear, offset is 0. The query uses
     * searchKey, but the success observer records AppConst.circleSearchKey as teamKey.
     */
    fun onSearch(searchKey: String?) {
        if (mCategory.isSearch) {
            mAdapter.clear()
            viewModel.boutiqueForm.submit {
                searchs = searchKey
                offset = mAdapter.itemCount
                pro_catehiNo = mCategory.oneDep
            }
        }
    }

    override fun setListener() {
        super.setListener()

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshData()
        }

        productReplyDialog.setOnDismissListener { isReplyDialogShow = false }
        productReplyDialog.setOnShowListener { isReplyDialogShow = true }


        // The offset is the number of rows already shown, so with 20 loaded the next page is
        // requested from 20.
        mAdapter.setOnLoadMoreListener { _, _ ->
            viewModel.boutiqueForm.submit {
                searchs = if (mCategory.isSearch) AppConst.circleSearchKey else null
                offset = mAdapter.itemCount
                pro_catehiNo = mCategory.oneDep
            }
        }

        mAdapter.setOnItemClickListener { position, item ->
            mPosition = position

            clickPostion = position
            // Opening a product requires a logged-in user; otherwise the login screen opens.
            if (appCache.user == null) LoginActivity.showClose(this)
            else ProductFragment.show(this, item.pro_No)

        }

        mAdapter.setOnAvatarClickListener { position ->
            UserInfoFragment.show(this, position to true)
        }
        productReplyDialog.setOnAvatarClickListener { position ->
            productReplyDialog.dismiss()
            UserInfoFragment.show(this, position to true)
        }

        mAdapter.setOnHeartClickListener { position, proNo ->
            mPosition = position
            if (appCache.user == null) LoginActivity.showClose(this) else {
                // false marks a like from the list and true marks a like from the dialog. The
                // result returns through productLikeReviewSuccess.
                viewModel.productLikeReview.value = proNo to false
            }
        }

        productReplyDialog.setOnHeartClickListener { position, proNo ->
            mPosition = position
            if (appCache.user == null) LoginActivity.showClose(this) else {
                viewModel.productLikeReview.value = proNo to true
            }
        }

        // Both positions are set here. mPosition is later overwritten by taps inside the dialog,
        // while mReplyPosition keeps the list row for count updates.
        mAdapter.setOnCommentClickListener { position, _ ->
            mPosition = position
            mReplyPosition = position
            replyTopicComment = mAdapter.getData()[position]
            productReplyDialog.show(replyTopicComment!!)
        }

        productReplyDialog.setOnDeleteClickListener { position, review ->
            mPosition = position
            // Login is checked only when the user confirms, not when the confirm dialog opens.
            deleteDialog.run {

                setTitle(R.string.delete_review_title)
                setContent(R.string.delete_review_hint)
                setOnDialogOkClickListener {
                    if (appCache.user == null) {
                        LoginActivity.showClose(this@CircleCommentFragment)
                    } else {
                        viewModel.productRemoveReview.value = review.re_No to true
                    }
                }

                show()

            }
        }

        mAdapter.setOnUsedClickListener { _, bean ->
            val product = Product()
            product.productId = bean.pro_No
            product.filePath = bean.pro_FilePath ?: ""
            product.fileName = bean.pro_SaveFileNm ?: ""
            product.productName = bean.pro_ProductNm ?: ""
            product.brandName = bean.pro_BrandNm ?: ""
            NewCommentProductFragment.show(this, product)
        }

    }

    private fun refreshData() {

        // Clearing first makes offset 0, so the first page is requested again.
        mAdapter.clear()
        viewModel.boutiqueForm.submit {
            searchs = if (mCategory.isSearch) AppConst.circleSearchKey else null
            offset = mAdapter.itemCount
            pro_catehiNo = mCategory.oneDep
        }

    }


}
