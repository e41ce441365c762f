// Stand-in for the ImageViewer library (no registry serves it): shows the pictures full screen,
// one a page, starting at the selected one.
package com.king.image.imageviewer

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.king.image.imageviewer.loader.ImageLoader

/**
 * The orientation call is ignored here, so the pages always swipe sideways, unlike the ImageViewer
 * library, which turns its pager to the given orientation.
 */
class ImageViewer private constructor(private val images: List<*>) {

    private var mSelection = 0
    private var mIndicator = false
    private var mLoader: ImageLoader? = null

    fun selection(position: Int) = apply { mSelection = position }

    fun indicator(show: Boolean) = apply { mIndicator = show }

    fun imageLoader(loader: ImageLoader) = apply { mLoader = loader }

    fun orientation(orientation: Int) = this

    fun start(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(activity)
        val pager = ViewPager(activity)
        val counter = TextView(activity).apply { setTextColor(0xFFFFFFFF.toInt()) }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                ImageView(activity).also { image ->
                    image.setOnClickListener { dialog.dismiss() }
                    mLoader?.load(activity, image, images[position])
                    container.addView(image)
                }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                counter.text = "${position + 1}/${images.size}"
            }
        })
        pager.currentItem = mSelection
        counter.text = "${mSelection + 1}/${images.size}"
        counter.visibility = if (mIndicator) View.VISIBLE else View.GONE
        root.addView(pager)
        root.addView(counter)
        dialog.setContentView(root)
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun load(images: List<*>) = ImageViewer(images)
    }
}
