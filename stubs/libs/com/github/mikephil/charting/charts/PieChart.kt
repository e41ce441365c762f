// Stand-in for MPAndroidChart (no registry serves it): a small pie chart with the members the app
// calls, that draws its slices from its data.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData

/**
 * Draws only the data's slices from rotationAngle and, when enabled, the hole; the transparent
 * circle, center text, percent values, Y animation and highlighting calls do nothing here, unlike
 * MPAndroidChart, which applies each of them.
 */
class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val description = Description()
    private val mLegend = Legend()
    var data: PieData? = null
    var isDrawHoleEnabled = true
    var holeRadius = 50f
    var transparentCircleRadius = 55f
    var rotationAngle = 270f
    var isRotationEnabled = true
    var isHighlightPerTapEnabled = true
    private var mHoleColor = Color.WHITE
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun getLegend(): Legend = mLegend

    fun setHoleColor(color: Int) {
        mHoleColor = color
    }

    fun setTransparentCircleColor(color: Int) {}

    fun setTransparentCircleAlpha(alpha: Int) {}

    fun setDrawCenterText(enabled: Boolean) {}

    fun setUsePercentValues(enabled: Boolean) {}

    fun animateY(durationMillis: Int, easing: Easing) {}

    fun highlightValues(highs: Array<Any>?) {}

    override fun onDraw(canvas: Canvas) {
        val set = data?.dataSet ?: return
        val total = set.entries.sumOf { it.value.toDouble() }.toFloat()
        if (total <= 0f) return
        val size = minOf(width, height).toFloat()
        val oval = RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        var angle = rotationAngle
        set.entries.forEachIndexed { i, entry ->
            val sweep = 360f * entry.value / total
            mPaint.color = set.colors.getOrElse(i % maxOf(set.colors.size, 1)) { Color.GRAY }
            canvas.drawArc(oval, angle, sweep, true, mPaint)
            angle += sweep
        }
        if (isDrawHoleEnabled) {
            mPaint.color = mHoleColor
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2 * holeRadius / 100f, mPaint)
        }
    }
}
