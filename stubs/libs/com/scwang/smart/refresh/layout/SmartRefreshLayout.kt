// Stand-in for SmartRefreshLayout: the served builds still name the pre-AndroidX support library.
// Pull to refresh through AndroidX's SwipeRefreshLayout; reaching the end of the content asks the
// load-more listener for more.
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    private val mSwipe = SwipeRefreshLayout(context)
    private var mOnLoadMore: OnLoadMoreListener? = null
    private var mLoadingMore = false

    /** The content goes into the pull-to-refresh container. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val content = getChildAt(0) ?: return
        removeView(content)
        mSwipe.addView(content)
        addView(mSwipe, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        watch(content)
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        mSwipe.setOnRefreshListener { listener.onRefresh(this) }
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        mOnLoadMore = listener
    }

    fun finishRefresh() {
        mSwipe.isRefreshing = false
    }

    fun finishLoadMore() {
        mLoadingMore = false
    }

    /** Asks for more, once, until finishLoadMore. */
    fun loadMore() {
        if (mLoadingMore || mOnLoadMore == null) return
        mLoadingMore = true
        mOnLoadMore?.onLoadMore(this)
    }

    private fun watch(content: View) {
        when (content) {
            is NestedScrollView -> content.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
                // only a move down to the end: content that shrinks (a refresh) pulls the end up to it
                if (scrollY > oldScrollY && v.childCount > 0 && scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) loadMore()
            }
            is RecyclerView -> content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore()
                }
            })
        }
    }
}
