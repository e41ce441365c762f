/*
 * A grid of community posts for the keyword in the arguments, paged by the last post's idx through
 * CommunityViewModel.searchForm. load(null) starts over, and load(idx) continues from that idx.
 * The search observer clears the adapter only for a fresh load, appends the results, and allows
 * another page only when at least 10 came back. Heart taps record the row position so the heart
 * result is applied to that row.
 */
package com.app.youzhuang.views.fragment.community

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.widget.AbsListView
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Community
import com.app.youzhuang.viewmodels.CommunityViewModel
import com.app.youzhuang.views.adapters.CommunityAdapter
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetailFragment
import kotlinx.android.synthetic.main.fragment_search_topic.*

/** The posts of one keyword tab ("all" shows every post), newest first, more on scrolling. */
@LayoutId(R.layout.fragment_search_topic)
class RecommendedChildFragment : AppFragment<CommunityViewModel>() {

    private val mKeyword by lazy { arguments?.getString(String::class.java.name).orEmpty() }
    private lateinit var mAdapter: CommunityAdapter
    // idx of the latest request; null marks a first page or a refresh, so the next result replaces
    // the rows instead of appending to them.
    private var mLastIdx: Int? = null
    // Guards the scroll trigger: it is cleared when a page is requested and set again only by a
    // result of 10 or more, so each result allows at most one more request.
    private var mLoadMore = false
    // Row of the last heart tap; the heart result is applied to this row.
    private var mPosition = 0

    override fun initView() {
        super.initView()
        mAdapter = CommunityAdapter(appActivity)
        gvBlog.adapter = mAdapter
    }

    override fun loadData() {
        super.loadData()
        load(null)
    }

    private fun load(lastIdx: Int?) {
        mLastIdx = lastIdx
        viewModel.searchForm.submit {
            // The tab whose keyword equals the "all" string sends no keyword, so the search is not
            // narrowed.
            keyword = if (mKeyword == getString(R.string.text_all)) null else mKeyword
            topic = null
            lastCommunityIdx = lastIdx
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.searchSuccess.observe(this) {
            if (mLastIdx == null) mAdapter.clear()
            val list = it?.community.orEmpty()
            mAdapter.addAll(list)
            // 10 or more posts means another page may follow; 9 or fewer ends the paging until a
            // refresh.
            mLoadMore = list.size >= 10
            if (mAdapter.count == 0) noneLayout.show() else noneLayout.hide()
        }
        viewModel.refreshLoading.observe(this) { refreshLayout.isRefreshing = it == true }
        viewModel.communityHeartSaveSuccess.observe(this) { answer ->
            val item = mAdapter.getItem(mPosition) as Community? ?: return@observe
            // A null answer counts as not hearted. The count then moves by one toward the new
            // state: +1 when hearted, -1 when not.
            item.is_heart = answer?.save_type == true
            item.heart_cnt += if (item.is_heart) 1 else -1
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun setListener() {
        super.setListener()
        refreshLayout.setOnRefreshListener { load(null) }
        gvBlog.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                // Fires when the last item is visible. For example, first 12 plus visible 8 equals
                // total 20, so the next request continues from the idx of item 19.
                if (mLoadMore && total > 0 && first + visible == total) {
                    mLoadMore = false
                    load((mAdapter.getItem(total - 1) as Community).idx)
                }
            }
        })
        mAdapter.setOnHeartClickListener { position, idx ->
            mPosition = position
            viewModel.communityHeartSave.value = idx
        }
        mAdapter.setOnItemClickListener { CommunityDetailFragment.show(this, it) }
    }
}
