package com.app.youzhuang.views.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages that are fragments, each with its title. */
class PageFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragments = mutableListOf<Fragment>()
    private val mTitles = mutableListOf<String>()

    fun addFrag(fragment: Fragment, title: String) {
        mFragments.add(fragment)
        mTitles.add(title)
        notifyDataSetChanged()
    }

    override fun getCount() = mFragments.size

    override fun getItem(position: Int) = mFragments[position]

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]

    /** The page with this title; 0 when there is none. */
    fun getItemPosition(title: String): Int = mTitles.indexOf(title).coerceAtLeast(0)
}
