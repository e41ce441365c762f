/*
 * Fills an ArrayAdapter of Welfare items with product cards whose square cover is sized from the
 * screen width, which is measured once in init. Each getView call inflates a new row and sets the
 * cover image, title, prices and a click handler. The handler passes the position and the item to
 * onItemClickListener. After the title's layout pass, a posted task rewrites the text so that a
 * cut-off title ends in "...".
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.models.Welfare
import com.app.youzhuang.widgets.image.AppImageView

class WelfareAdapter(val activity: Activity, val isSearch: Boolean = false) : ArrayAdapter<Welfare>(activity.applicationContext, R.layout.item_circle_welfare) {
    var onItemClickListener: ((position: Int, welfare: Welfare) -> Unit)? = null
    var widthItem: Int = 0

    init {
        var metric = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metric)
        // Subtracts three size_6 gaps from the screen width and halves the rest; for example,
        // (1080 - 3 × 12) / 2 = 522 px.
        widthItem = (metric.widthPixels - activity.resources.getDimensionPixelOffset(R.dimen.size_6) * 3) / 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = LayoutInflater.from(context).inflate(R.layout.item_circle_welfare, parent, false)
        // Positions come from this adapter's own count, so the item for a shown position is
        // asserted non-null.
        getItem(position)!!.run {

            if (isSearch) {
                view.findViewById<LinearLayout>(R.id.main).setBackgroundResource(R.color.white)
            }
            // Strikes through the original price shown in tvPrice.
            view.findViewById<TextView>(R.id.tvPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Width and height both use widthItem, which makes the cover square.
            view.findViewById<AppImageView>(R.id.ivCover).layoutParams.width = widthItem
            view.findViewById<AppImageView>(R.id.ivCover).layoutParams.height = widthItem

            // When pict_url is empty, no image is loaded and the cover keeps its layout default.
            if (!TextUtils.isEmpty(pict_url)) {

                view.findViewById<AppImageView>(R.id.ivCover).loadImageResize(pict_url, widthItem)
            }

            view.findViewById<TextView>(R.id.tvProductName).text = title
            // Cuts the title so that "..." stays visible on the last line
            view.findViewById<TextView>(R.id.tvProductName).post {
                view.findViewById<TextView>(R.id.tvProductName).run {
                    var layout = this.layout
                    if (lineCount > 1) {
                        // With a 40-character title and 6 ellipsized characters on the last line,
                        // the text becomes the first 34 characters plus "...".
                        val ellipCount = layout.getEllipsisCount(this.lineCount - 1)
                        if (ellipCount > 0) {
                            val end = title.length.minus(ellipCount)
                            val name = title.substring(0, end)
                            view.findViewById<TextView>(R.id.tvProductName).text = "${name}..."
                        }
                    }
                }
            }
            view.findViewById<TextView>(R.id.tvOptimalPrice).text = zk_final_price
            view.findViewById<TextView>(R.id.tvPrice).text = "￥${reserve_price}"
            view.setOnClickListener {
                // this@run is the Welfare for this row, not the click listener.
                onItemClickListener?.invoke(position, this@run)
            }
        }
        return view
    }
}
