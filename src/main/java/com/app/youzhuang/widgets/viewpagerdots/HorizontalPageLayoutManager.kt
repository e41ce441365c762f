/*
 * Places items in pages of grid cells side by side, scrolled by the single horizontal offset
 * mOffset. Every layout pass scraps all views and re-adds only the cells that overlap the visible
 * width. PagingScrollHelper reads currentPage and offsetTo to snap the list to whole pages.
 */
package com.app.youzhuang.widgets.viewpagerdots

import androidx.recyclerview.widget.RecyclerView

/** Lays items out in horizontal pages of [rows] x [columns], each page as wide as the list. */
class HorizontalPageLayoutManager(private val rows: Int, private val columns: Int) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    private var mOffset = 0
    private val pageSize get() = rows * columns

    override fun canScrollHorizontally() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0 || width == 0) return
        val cellWidth = width / columns
        val cellHeight = height / rows
        for (i in 0 until itemCount) {
            val page = i / pageSize
            // Page start plus column within the page, minus the scroll offset. For example, with
            // width 1000 and 2 rows x 4 columns, item 9 is on page 1, column 1, so left = 1000 +
            // 250 - mOffset.
            val left = page * width + (i % columns) * cellWidth - mOffset
            // Cells wholly off screen are skipped, so only visible ones are bound.
            if (left + cellWidth < 0 || left > width) continue
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, width - cellWidth, height - cellHeight)
            val top = ((i % pageSize) / columns) * cellHeight
            layoutDecorated(view, left, top, left + cellWidth, top + getDecoratedMeasuredHeight(view))
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, pageCount() - 1) * width
        // Clamps the new offset between the first and last page start and returns only the part of
        // dx used. For example, with 3 pages 1000 wide, max is 2000.
        val consumed = (mOffset + dx).coerceIn(0, max) - mOffset
        mOffset += consumed
        onLayoutChildren(recycler, state)
        return consumed
    }

    fun pageCount() = (itemCount + pageSize - 1) / pageSize

    /** The page now most on screen. */
    fun currentPage() = if (width == 0) 0 else (mOffset + width / 2) / width

    /** The distance from here to the start of [page]. */
    fun offsetTo(page: Int) = page * width - mOffset
}

