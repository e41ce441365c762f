/*
 * Shows a paged list of community posts that match either a search keyword or a hashtag topic,
 * chosen by the Pair argument. loadData submits the first page. The scroll listener asks for
 * further pages, keyed by mLastCommunityIdx, once the bottom row is visible, and pull-to-refresh
 * clears that cursor and searches again. The searchSuccess observer either replaces or appends
 * adapter rows depending on whether the cursor is null, then advances the cursor and decides
 * whether more pages may exist. A heart tap stores the row position so the later save result can
 * update that row's like state and count.
 */
package com.app.youzhuang.views.fragment.community

import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.widget.AbsListView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Community
import com.app.youzhuang.viewmodels.CommunityViewModel
import com.app.youzhuang.views.adapters.CommunityAdapter
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetailFragment
import com.app.youzhuang.widgets.AppActionBar
import kotlinx.android.synthetic.main.fragment_search_topic.*

@LayoutId(R.layout.fragment_search_topic)
@ActionBarOptions(back = false, visible = true, save = false, visibleCancel = true, visibleHome = false)
@MainBottomBarOption(visible = false)
class SearchTopicFragment: AppFragment<CommunityViewModel>() {
    // When first is true, second is sent as the keyword; when false, it is sent as the topic. The
    // other field is always null.
    private val arg: Pair<Boolean, String> by argument()
    private lateinit var communityAdapter: CommunityAdapter
    // Blocks a second load-more request while one is pending; every search result clears it.
    var mHasRequestedMore = false
    private var position: Int = 0
    internal var isLoading = false
    internal var isLoadMore = false
    // The idx of the last post received, used as the paging cursor; null means the next result
    // replaces the whole list.
    internal var mLastCommunityIdx: Int? = null

    override fun initView() {
        super.initView()
        communityAdapter = CommunityAdapter(activity!!)
        gvBlog.adapter = communityAdapter
        refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(context!!, R.color.colorPrimary)
        )
    }

    override fun onNewArguments(args: Bundle) {
        super.onNewArguments(args)
        // The title is the argument text prefixed with "#", so "summer" shows as "#summer".
        getAppActivity().findViewById<AppActionBar>(R.id.appActionBar).showTitle("#" + arg.second)
    }

    override fun loadData() {
        super.loadData()
        // Set before submitting so the scroll listener cannot start a load-more before
        // refreshLoading reports progress.
        isLoading = true
        viewModel.searchForm.submit {
            page = 1
            keyword = if (arg.first) arg.second else null
            topic = if (!arg.first) arg.second else null
        }
    }

    override fun setListener() {
        super.setListener()
        gvBlog.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                val lastInScreen = (firstVisibleItem + visibleItemCount)

                // With firstVisibleItem 20 and 5 visible rows out of 25, the last row is on
                // screen, so the next page is requested if the previous page was full and nothing
                // is loading.
                if (!mHasRequestedMore && (lastInScreen == totalItemCount)
                    && isLoadMore
                    && !isLoading
                ) {
                    mHasRequestedMore = true
                    viewModel.searchForm.submit {
                        lastCommunityIdx = mLastCommunityIdx
                        keyword = if (arg.first) arg.second else null
                        topic =  if (!arg.first) arg.second else null
                    }
                }
                // Pull-to-refresh only while the list is scrolled to its very top
                var topRowVerticalPosition: Int = 0
                if (firstVisibleItem == 0) {
                    // A negative top means the first row is partly scrolled off, which keeps
                    // pull-to-refresh disabled.
                    topRowVerticalPosition = view?.getChildAt(0)?.top ?: 0
                }
                refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0)
            }

            override fun onScrollStateChanged(p0: AbsListView?, p1: Int) {

            }
        })

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Clearing the cursor before submitting makes the searchSuccess observer drop the
                // old rows when the fresh result arrives.
                mLastCommunityIdx = null
                viewModel.searchForm.submit {
                    lastCommunityIdx = mLastCommunityIdx
                    keyword = if (arg.first) arg.second else null
                    topic =  if (!arg.first) arg.second else null
                }
            }
        })
        communityAdapter.setOnHeartClickListener { position, idx ->
            this.position = position
            viewModel.communityHeartSave.value = idx
        }

        communityAdapter.setOnItemClickListener {
            CommunityDetailFragment.show(this, it)
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.searchSuccess.observe(SearchTopicFragment@this) {
            // A null cursor means a first page or a refresh, so the existing rows are cleared
            // before new ones are added.
            if (mLastCommunityIdx == null) {
                communityAdapter.clear()
            }
            communityAdapter.addAll(it!!.community!!)
            communityAdapter.notifyDataSetChanged()
            it.community?.let {
                if (it.isNotEmpty()) {
                    mLastCommunityIdx = it.last().idx
                }
            }
            // An empty page that follows earlier pages keeps the empty view hidden, because the
            // cursor is already non-null.
            if (it.community!!.size > 0 || mLastCommunityIdx != null) {
                noneLayout.hide()
            } else {
                noneLayout.show()
            }
            // A page with fewer than 10 posts is treated as the last one; for example, 7 posts
            // stops further load-more requests.
            isLoadMore = (it.community?.size ?: 0) >= 10
            mHasRequestedMore = false
        }

        viewModel.refreshLoading.observe(SearchTopicFragment@this) {
            isLoading = it!!
            refreshLayout.isRefreshing = it
        }
        viewModel.refreshLoading.observe(SearchTopicFragment@this) {
            isLoading = it!!
            refreshLayout.isRefreshing = it
        }
        viewModel.communityHeartSaveSuccess.observe(SearchTopicFragment@this) {
            // A missing row or count is treated as 0 before it is adjusted.
            val heartCnt: Int = (communityAdapter.getItem(position) as Community?)?.heart_cnt?.toInt() ?: 0
            // save_type true means a heart was added (4 becomes 5); false means one was removed (4
            // becomes 3).
            if (it!!.save_type) {
                (communityAdapter.getItem(position) as Community?)?.is_heart = true
                (communityAdapter.getItem(position) as Community?)?.heart_cnt = heartCnt + 1
            } else {
                (communityAdapter.getItem(position) as Community?)?.is_heart = false
                (communityAdapter.getItem(position) as Community?)?.heart_cnt = heartCnt - 1
            }
            communityAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun show(nav: Navigable, topic: Pair<Boolean, String>) {
            // The Pair is packed into the bundle and read back through the arg delegate.
            nav.animNavigate(R.id.searchTopicFragment, topic.toBundle())
        }
    }
}
