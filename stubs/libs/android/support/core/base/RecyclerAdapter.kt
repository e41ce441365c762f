// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/** A holder that inflates its layout and keeps the item it shows. */
open class RecyclerHolder<T>(parent: ViewGroup, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)), LayoutContainer {

    override val containerView: View get() = itemView

    @get:JvmName("getCurrentItem")
    var item: T? = null
        private set

    /** The item shown, for callers that read it in the getter form. */
    fun getItem(): T? = item

    open fun bind(item: T) {
        this.item = item
    }
}

/** An adapter over a list of items that attaches itself to [view] (with a vertical layout unless it has one). */
abstract class RecyclerAdapter<T>(val view: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<T>? = null

    init {
        if (view.layoutManager == null) view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = this
    }

    fun submitList(list: List<T>?) {
        items = list?.toMutableList()
        notifyDataSetChanged()
    }

    protected fun getItem(position: Int): T = items!![position]

    override fun getItemCount(): Int = items?.size ?: 0

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecyclerHolder<T>).bind(items!![position])
    }
}

/** The items a paged adapter has loaded so far. */
class PageList<T>(val data: MutableList<T> = mutableListOf()) : MutableList<T> by data

/**
 * An adapter that loads its items a page of [pageSize] at a time: scrolling to the end (or
 * [onLoadMore]) asks the load-more listener for the next page while the last one was full.
 */
abstract class PageRecyclerAdapter<T>(val view: RecyclerView, val pageSize: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mItems = PageList<T>()
    private var mPage = 1
    private var mHasMore = false
    private var mLoading = false
    private var mOnLoadMore: ((page: Int, pageSize: Int) -> Unit)? = null

    init {
        if (view.layoutManager == null) view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = this
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) onLoadMore()
            }
        })
    }

    fun items(): PageList<T> = mItems

    /** Adds a loaded page; a page shorter than pageSize is the last. */
    fun submit(list: List<T>?) {
        val page = list.orEmpty()
        mItems.addAll(page)
        mHasMore = page.size >= pageSize
        mLoading = false
        notifyDataSetChanged()
    }

    /** Empties the list; the next page asked for is the first. */
    fun clear() {
        mItems.clear()
        mPage = 1
        mHasMore = false
        notifyDataSetChanged()
    }

    fun setOnLoadMoreListener(listener: (page: Int, pageSize: Int) -> Unit) {
        mOnLoadMore = listener
    }

    fun setLoading(loading: Boolean) {
        mLoading = loading
    }

    /** Asks for the next page, unless one is loading or the last was not full. */
    fun onLoadMore() {
        if (mLoading || !mHasMore) return
        mLoading = true
        mPage += 1
        mOnLoadMore?.invoke(mPage, pageSize)
    }

    override fun getItemCount(): Int = mItems.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecyclerHolder<T>).bind(mItems[position])
    }
}
