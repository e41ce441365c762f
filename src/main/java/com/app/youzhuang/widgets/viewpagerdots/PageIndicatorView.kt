/*
 * Draws pageCount dots whose diameter equals the view height, centred across the width. Setting
 * pageCount or the selected page redraws the row.
 */
package com.app.youzhuang.widgets.viewpagerdots

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.app.youzhuang.R

/** A row of dots, one a page, the selected one highlighted. */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var pageCount = 3
        set(value) {
            field = value
            invalidate()
        }
    private var mSelected = 0
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setSelectedPage(page: Int) {
        mSelected = page
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        // Dot centres sit 3 radii apart, leaving one radius of gap, so the row spans (3n - 1)
        // radii. For example, with height 10 and 3 pages, the radius is 5, the row is 40 wide and
        // it starts at (width - 40) / 2.
        val start = (width - (pageCount * 3 - 1) * radius) / 2
        for (i in 0 until pageCount) {
            mPaint.color = ContextCompat.getColor(context, if (i == mSelected) R.color.bittersweet else R.color.line)
            canvas.drawCircle(start + radius + i * 3 * radius, radius, radius, mPaint)
        }
    }
}
