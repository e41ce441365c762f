/*
 * Shows a paged, sortable list of welfare items for one RankCategory in a staggered grid with
 * pull-to-refresh. A request is made by setting viewModel.getWelfare to a (category name, page,
 * search key) triple paired with the sort string. Results arrive through getWelfareSuccess and are
 * appended to the adapter. Refresh, sort taps and search clear the adapter and restart at page 1,
 * while scrolling to the end asks for the next page, gated by isLoadMore and isLoading.
 */
package com.app.youzhuang.views.fragment.circle

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.widget.AbsListView
import androidx.core.content.ContextCompat
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.WelfareAdapter
import com.app.youzhuang.views.fragment.product.CircleProductFragment
import kotlinx.android.synthetic.main.fragment_circle_child_sort.*

@LayoutId(R.layout.fragment_circle_child_sort)
class WelfareChildSortFragment : AppFragment<ProductViewModel>() {

    // Holds the search key in effect when the last result arrived; onFragmentResumed compares it
    // with AppConst.circleSearchKey to reload search categories whose key has since changed.
    var teamKey: String? = null

    private lateinit var mAdapter: WelfareAdapter
    private val mCategory by lazy {
        // The fragment must be created with a RankCategory stored under this class name, or the
        // cast throws on first use.
        arguments?.get(RankCategory::class.java.name) as RankCategory
    }

    var mSort: String? = null

    private var page = 1
    private var isLoadMore = false
    private var isLoading = false

    override fun initView() {
        super.initView()

        mAdapter = WelfareAdapter(this.appActivity, true)

        mStaggeredGridView.setAdapter(mAdapter)

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))

    }

    private fun refreshData() {
        mAdapter.clear()
        page = 1
        viewModel.getWelfare.value = Triple(mCategory.name, page, AppConst.circleSearchKey) to mSort
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // An empty adapter means nothing is loaded yet, so page 1 is requested.
        if (mAdapter.count == 0) {
            refreshData()
        } else if (mCategory.isSearch) {
            if (teamKey != AppConst.circleSearchKey) {
                refreshData()
            }
        }
    }

    fun onSearch(searchKey: String?) {
        if (mCategory.isSearch) {
            page = 1
            mAdapter.clear()
            viewModel.getWelfare.value = Triple(mCategory.name, page, searchKey) to mSort
        }
    }

    override fun observeData() {
        super.observeData()

        viewModel.getWelfareSuccess.observe(this) {
            teamKey = AppConst.circleSearchKey
            it?.let {
                mAdapter.addAll(it)
                mAdapter.notifyDataSetChanged()
                // A page of 10 or more items means another page may exist; 7 items stops further
                // paging.
                isLoadMore = it.size >= 10
            }

            if (it == null || it.size == 0) {
                isLoadMore = false
                noneLayout.show()
            } else {
                noneLayout.hide()
            }
        }

        viewModel.refreshLoading.observe(this) {
            isLoading = it!!
            refreshLayout.isRefreshing = it
        }

    }

    override fun setListener() {
        super.setListener()

        btnSort1.setOnClickListener {
            btnSort1.setTextColor(ContextCompat.getColor(it.context, R.color.bittersweet))
            tvSort2.setTextColor(ContextCompat.getColor(it.context, R.color.mineShaft))
            // The first button selects the unsorted order by clearing mSort.
            mSort = null
            refreshData()
        }

        btnSort2.setOnClickListener {
            btnSort1.setTextColor(ContextCompat.getColor(it.context, R.color.mineShaft))
            tvSort2.setTextColor(ContextCompat.getColor(it.context, R.color.bittersweet))

            // Starting from null, taps set price_asc first and then alternate between price_asc
            // and price_des.
            if (mSort == null) {
                mSort = "price_asc"
            } else if (mSort == "price_asc") {
                mSort = "price_des"
            } else if (mSort == "price_des") {
                mSort = "price_asc"
            }

            refreshData()
        }

        mStaggeredGridView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // The end is reached when first plus visible equals total, e.g. 12 + 8 == 20; the
                // > 0 check skips an empty list.
                if (firstVisibleItem + visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && isLoadMore && !isLoading) {
                    page++
                    viewModel.getWelfare.value = Triple(mCategory.name, page, AppConst.circleSearchKey) to mSort
                }

                // Pull-to-refresh is enabled only at the top, so upward scrolling inside the list
                // is not taken as a refresh.
                refreshLayout.isEnabled = firstVisibleItem == 0
            }
        })

        refreshLayout.setOnRefreshListener {
            // Setting isLoading at once blocks a scroll-triggered page request before
            // refreshLoading reports.
            isLoading = true
            refreshData()
        }

        // Users without a cached account are sent to login instead of the product screen.
        mAdapter.onItemClickListener = { _, welfare ->
            if (appCache.user == null) {
                LoginActivity.showClose(this@WelfareChildSortFragment)
            } else {
                CircleProductFragment.show(this, null to welfare.title)
            }
        }
    }


}
