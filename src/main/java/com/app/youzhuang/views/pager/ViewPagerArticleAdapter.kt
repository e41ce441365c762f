/*
 * Holds fragments for a ViewPager2 in the order they are added, and the pager gets a fresh copy of
 * each one rather than the stored instance.
 */
package com.app.youzhuang.views.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerArticleAdapter(fragmentManager: FragmentManager, lifeCycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager,lifeCycle) {
    private val fragments = ArrayList<Fragment>()

    fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns a new instance of the stored fragment's class, with its arguments, for that position.
     */
    override fun createFragment(position: Int): Fragment {
        // Each fragment class needs a no-argument constructor or reflection throws, and state set
        // only on the stored instance is not carried over.
        return fragments[position].javaClass.getDeclaredConstructor().newInstance().apply { arguments = fragments[position].arguments }
    }

}
