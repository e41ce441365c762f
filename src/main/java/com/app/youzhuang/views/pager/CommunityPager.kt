/*
 * Shows pages of community posts in a ViewPager, where each page holds its own list backed by a
 * CommunityHomeAdapter. Assigning items refreshes the whole pager so every page is rebuilt, and a
 * tap on a post in any page reaches the one onItemClickListener set on the pager.
 */
package com.app.youzhuang.views.pager

import android.support.core.base.BasePager
import android.support.core.base.PagerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.youzhuang.R
import com.app.youzhuang.models.Community
import com.app.youzhuang.views.adapters.CommunityHomeAdapter

class CommunityPager(view: ViewPager) : BasePager() {
    var onItemClickListener: ((Community) -> Unit)? = null
    var items: List<ArrayList<Community>>? = null
        set(value) {
            field = value
            // Because getItemPosition returns POSITION_NONE, this refresh makes the ViewPager drop
            // and recreate each visible page instead of keeping it.
            notifyDataSetChanged()
        }
    init {
        view.adapter = this
    }
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): PagerHolder<ArrayList<Community>> {
        return object : PagerHolder<ArrayList<Community>>(container, R.layout.layout_community) {
            var communityAdapter: CommunityHomeAdapter

            init {
                itemView.findViewById<RecyclerView>(R.id.rvCommunity).let { view ->
                    communityAdapter = CommunityHomeAdapter(view)
                }

                // Consume clicks on the page itself
                itemView.setOnClickListener { }

                // The pager's listener is read at click time, so a listener set after the pages
                // exist still receives clicks.
                communityAdapter.onItemClickListener = {
                    onItemClickListener?.invoke(it)
                }
            }

            override fun bind(item: ArrayList<Community>) {
                super.bind(item)
                itemView.apply {
                    communityAdapter.submit(item)
                }
            }
        }
    }

    override fun getItem(position: Int): ArrayList<Community>? {
        return items?.get(position)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
