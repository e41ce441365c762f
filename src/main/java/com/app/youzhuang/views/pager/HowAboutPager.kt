/*
 * Pages product lists in a ViewPager, with one NewProductAdapter-backed list per page and a
 * divider between rows. Setting items refreshes the pager, and because every page reports as
 * changed, each one is recreated and bound again. Item clicks from any page are passed on as an
 * Int to the pager's onItemClickListener.
 */
package com.app.youzhuang.views.pager

import android.support.core.base.BasePager
import android.support.core.base.PagerHolder
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.youzhuang.R
import com.app.youzhuang.models.Product
import com.app.youzhuang.views.adapters.NewProductAdapter
import com.app.youzhuang.widgets.DividerItemDecorator

class HowAboutPager(view: ViewPager) : BasePager() {
    var onItemClickListener: ((Int) -> Unit)? = null
    var items: List<ArrayList<Product>>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        view.adapter = this
    }
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): PagerHolder<ArrayList<Product>> {
        return object : PagerHolder<ArrayList<Product>>(container, R.layout.item_how_about) {
            var newProductAdapter: NewProductAdapter

            init {
                itemView.findViewById<RecyclerView>(R.id.rvHowAboutProduct).let { view ->
                    newProductAdapter = NewProductAdapter(view)
                }

                // Consume clicks on the page itself
                itemView.setOnClickListener { }

                // The pager's listener is looked up on each click, so replacing it later takes
                // effect on pages that already exist.
                newProductAdapter.onItemClickListener = {
                    onItemClickListener?.invoke(it)
                }
            }

            override fun bind(item: ArrayList<Product>) {
                super.bind(item)
                itemView.apply {
                    newProductAdapter.submit(item)
                    // The divider comes from R.drawable.divider, and both non-null assertions
                    // throw if the context or the drawable is null.
                    val decoration = DividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.divider)!!)
                    itemView.findViewById<RecyclerView>(R.id.rvHowAboutProduct).addItemDecoration(decoration)
                }
            }
        }
    }

    override fun getItem(position: Int): ArrayList<Product>? {
        return items?.get(position)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE tells the ViewPager that no page keeps its place, so notifyDataSetChanged
        // destroys and rebuilds all of them.
        return POSITION_NONE
    }

}
