// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter

/** A page's view, made from its layout, and the item it shows. */
open class PagerHolder<T>(parent: ViewGroup, @LayoutRes layoutId: Int) {
    val itemView: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    var position: Int = 0
    var item: T? = null
        private set

    open fun bind(item: T) {
        this.item = item
    }
}

/** A PagerAdapter whose pages are holders made by [onCreateViewHolder] and bound to [getItem]. */
abstract class BasePager : PagerAdapter() {

    abstract fun onCreateViewHolder(container: ViewGroup, viewType: Int): PagerHolder<*>

    abstract fun getItem(position: Int): Any?

    @Suppress("UNCHECKED_CAST")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = onCreateViewHolder(container, 0) as PagerHolder<Any?>
        holder.position = position
        holder.bind(getItem(position))
        container.addView(holder.itemView)
        return holder.itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
