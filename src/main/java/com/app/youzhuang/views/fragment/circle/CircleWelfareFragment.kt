/*
 * Builds one WelfareChildFragment tab per rank category, with an extra "all" category with id "0"
 * first, once RankViewModel's homeRankCate request answers.
 */
package com.app.youzhuang.views.fragment.circle

import android.support.core.annotations.LayoutId
import android.support.core.extensions.addArgs
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.viewmodels.RankViewModel
import com.app.youzhuang.views.adapters.PageFragmentAdapter
import kotlinx.android.synthetic.main.fragment_circle_welfare.*

/** The circle's deals: a page of deals for each category, "all" first. */
@LayoutId(R.layout.fragment_circle_welfare)
class CircleWelfareFragment : AppFragment<RankViewModel>() {

    override fun loadData() {
        super.loadData()
        viewModel.homeRankCate.call()
    }

    override fun observeData() {
        super.observeData()
        // Each result builds a new adapter and replaces the pager's adapter; a null category list
        // still yields the single "all" tab.
        viewModel.homeRankCateSuccess.observe(this) { categories ->
            val adapter = PageFragmentAdapter(childFragmentManager)
            (listOf(RankCategory("0", name = getString(R.string.text_all))) + categories.orEmpty()).forEach {
                // Each child gets its category as arguments through toBundle, and its tab title is
                // the category name.
                adapter.addFrag(WelfareChildFragment().addArgs(it.toBundle()), it.name)
            }
            mViewPager.adapter = adapter
            mTabLayout.setupWithViewPager(mViewPager)
        }
    }
}
