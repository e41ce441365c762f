/*
 * Shows a paged staggered grid of welfare items for one category by sending requests through the
 * view model's getWelfare value and appending each page delivered by getWelfareSuccess. Scrolling
 * to the end asks for the next page, and pull-to-refresh clears the list and starts again at page
 * 1. The refreshLoading stream drives both the spinner and the isLoading guard that stops
 * overlapping requests.
 */
package com.app.youzhuang.views.fragment.circle

import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.observe
import android.widget.AbsListView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.models.Welfare
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.WelfareAdapter
import com.app.youzhuang.views.fragment.product.CircleProductFragment
import kotlinx.android.synthetic.main.fragment_circle_child.*

@LayoutId(R.layout.fragment_circle_child)
class WelfareChildFragment : AppFragment<ProductViewModel>() {

    private val mCategory : RankCategory by argument()
    private lateinit var mAdapter: WelfareAdapter
    private var isLoading = false
    // Set true only when the last page held at least 10 items, which is taken to mean another page
    // may follow; a page of 7 stops further paging.
    private var isLoadMore = false
    private var page = 1

    override fun initView() {
        super.initView()
        mAdapter = WelfareAdapter(appActivity)
        mStaggeredGridView.adapter = mAdapter
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context!!,R.color.colorPrimary))
    }

    override fun loadData() {
        super.loadData()
        // The first request uses the current page, which is 1 on a new fragment.
        viewModel.getWelfare.value = Triple(mCategory.name,page,null) to null
    }

    override fun observeData() {
        super.observeData()
        viewModel.getWelfareSuccess.observe(this){
            if (it != null){
                mAdapter.addAll(it)
                mAdapter.notifyDataSetChanged()
                isLoadMore = (it.size >= 10)
            }
            // An empty or null page also stops paging and shows the empty view, even if earlier
            // pages are still in the adapter.
            if (it == null || it.size == 0){
                isLoadMore = false
                noneLayout.show()
            }else{
                noneLayout.hide()
            }
        }
        viewModel.refreshLoading.observe(this){
            // The !! assumes this stream never emits null.
            isLoading = it!!
            refreshLayout.isRefreshing = it
        }
    }

    override fun setListener() {
        super.setListener()
        mStaggeredGridView.setOnScrollListener(object : AbsListView.OnScrollListener{
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Request the next page once the last item is visible
                if (firstVisibleItem + visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount == totalItemCount
                        && isLoadMore && !isLoading ) {
                    // The page number grows before the request, so the second scroll-to-end asks
                    // for page 2.
                    page++
                    viewModel.getWelfare.value = Triple(mCategory.name,page,null) to null
                }
                // Pull-to-refresh only while scrolled to the top
                refreshLayout.isEnabled = (firstVisibleItem == 0)
            }
        })
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                mAdapter.clear()
                // Set at once so a scroll event before the loading stream emits cannot start a
                // page load on top of the refresh.
                isLoading = true
                page = 1
                viewModel.getWelfare.value = Triple(mCategory.name,page,null) to null
            }
        })
        mAdapter.onItemClickListener = { _, welfare: Welfare ->
            if (appCache.user == null){
                LoginActivity.showClose(this)
            }else{
                CircleProductFragment.show(this, null to welfare.title)
            }
        }
    }

}
