/*
 * Watches a RecyclerView laid out by HorizontalPageLayoutManager. Each time scrolling stops, it
 * smooth-scrolls the rest of the way to the page most on screen and, if that page differs from the
 * last one reported, tells the listener. setUpRecycleView must come first, and each call adds
 * another scroll listener.
 */
package com.app.youzhuang.widgets.viewpagerdots

import androidx.recyclerview.widget.RecyclerView

/** Snaps a HorizontalPageLayoutManager list to whole pages and tells which page shows. */
class PagingScrollHelper {

    interface onPageChangeListener {
        fun onPageChange(index: Int)
    }

    private var mRecyclerView: RecyclerView? = null
    private var mListener: onPageChangeListener? = null
    private var mPage = 0

    fun setUpRecycleView(recyclerView: RecyclerView?) {
        mRecyclerView = recyclerView
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) snap()
            }
        })
    }

    fun setOnPageChangeListener(listener: onPageChangeListener) {
        mListener = listener
    }

    /** Back to the first page, e.g. after the list's layout manager or items changed. */
    fun updateLayoutManger() {
        mPage = 0
        mRecyclerView?.scrollToPosition(0)
    }

    private fun snap() {
        val manager = mRecyclerView?.layoutManager as? HorizontalPageLayoutManager ?: return
        val page = manager.currentPage()
        val offset = manager.offsetTo(page)
        // The smooth scroll ends in another idle state; by then the offset is zero and only the
        // page check runs.
        if (offset != 0) mRecyclerView?.smoothScrollBy(offset, 0)
        if (page != mPage) {
            mPage = page
            mListener?.onPageChange(page)
        }
    }
}
