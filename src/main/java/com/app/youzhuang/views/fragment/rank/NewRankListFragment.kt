/*
 * Shows a product ranking list with three rows of tabs: category, kind (category, skin type or
 * age) and group. The category list is fetched first, and no ranking is requested until it
 * arrives. After that, any tab change or the "more" button calls load, which records the page and
 * sets one of three view-model inputs. All four result streams go to show, which replaces the list
 * for page 1 and appends for later pages. The group tabs are rebuilt whenever the kind changes,
 * with the shared reload listener detached meanwhile.
 */
package com.app.youzhuang.views.fragment.rank

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.view.View
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.models.Rank
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.viewmodels.RankViewModel
import com.app.youzhuang.views.adapters.ProductRankAdapter
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_new_rank_list.*

/**
 * Rankings: by category, by skin type or by age, a page at a time; a row opens the product.
 */
@LayoutId(R.layout.fragment_new_rank_list)
@ActionBarOptions(visible = true, back = true, title = R.string.text_ranking, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class NewRankListFragment : AppFragment<RankViewModel>() {

    companion object {
        /** [category]: the category to open on ("": all). */
        fun show(nav: Navigable, category: String) {
            nav.navigate(R.id.newRankListFragment, category.toBundle())
        }
    }

    // Reads the category back under the String class name as key; a missing argument becomes "",
    // which matches no tab's oneDep, so no category tab starts selected.
    private val mStartCategory by lazy { arguments?.getString(String::class.java.name).orEmpty() }
    // Empty until the category response arrives; load returns early while it is empty.
    private var mCategories: List<RankCategory> = emptyList()
    private lateinit var mAdapter: ProductRankAdapter
    // The page last requested, set in load before the request, so show can tell whether a response
    // starts a fresh list or continues one.
    private var mPage = 1

    override fun initView() {
        super.initView()
        mAdapter = ProductRankAdapter(rvRank)
        // Tab positions 0, 1 and 2 are the category, skin and age rankings, matching the branches
        // in load.
        resources.getStringArray(R.array.rank_kinds).forEach { tlKind.addTab(tlKind.newTab().setText(it)) }
    }

    override fun loadData() {
        super.loadData()
        viewModel.homeRankCate.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.homeRankCateSuccess.observe(this) { categories ->
            mCategories = listOf(RankCategory("0", oneDep = "0", name = getString(R.string.text_all))) + categories.orEmpty()
            // mCategories is assigned before the tabs are rebuilt, so any load fired by a tab
            // selection already sees the new list.
            tlCategory.removeAllTabs()
            // Only the tab whose oneDep equals the start category is added selected; for example,
            // a start category "3" selects the tab of the category with oneDep "3".
            mCategories.forEach { tlCategory.addTab(tlCategory.newTab().setText(it.name), it.oneDep == mStartCategory) }
            load(1)
        }
        // The category, skin and age requests each answer on their own stream, so all of these
        // share one handler.
        listOf(viewModel.rankingListByCateSuccess, viewModel.skinRankingListSuccess, viewModel.getSkinDataSuccess, viewModel.getAgeDataSuccess)
            .forEach { it.observe(this) { page -> show(page) } }
    }

    private fun show(page: LoadMoreResponse<Rank>?) {
        // Page 1 discards the current rows; for example, page 2 with 20 rows shown and 20 received
        // gives 40.
        val shown = if (mPage == 1) emptyList() else mAdapter.items.orEmpty()
        mAdapter.submitList(shown + page?.data.orEmpty())
    }

    override fun setListener() {
        super.setListener()
        // One listener instance is shared by the category and group tabs so that showGroups can
        // detach and reattach it by reference.
        val reload = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = load(1)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
        tlCategory.addOnTabSelectedListener(reload)
        tlKind.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The groups are rebuilt before loading, so load reads the group tab the rebuild
                // left selected.
                showGroups(tab.position, reload)
                load(1)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Asks for the page after the last one requested; the result is appended in show.
        btMore.setOnClickListener { load(mPage + 1) }
        mAdapter.setOnItemClickListener { ProductFragment.show(this, it.productId) }
    }

    /** The choice of skin type (kind 1) or age group (kind 2), the first chosen; none for the category ranking. */
    private fun showGroups(kind: Int, reload: TabLayout.OnTabSelectedListener) {
        // Detached while the tabs are cleared and refilled, so selecting the first new tab does
        // not fire a load; the kind listener loads once afterwards.
        tlGroup.removeOnTabSelectedListener(reload)
        tlGroup.removeAllTabs()
        val names = when (kind) {
            1 -> resources.getStringArray(R.array.rank_skin_types)
            2 -> resources.getStringArray(R.array.rank_age_groups)
            else -> emptyArray()
        }
        names.forEach { tlGroup.addTab(tlGroup.newTab().setText(it)) }
        // Kind 0 has no groups, so the row is hidden.
        tlGroup.visibility = if (names.isEmpty()) View.GONE else View.VISIBLE
        tlGroup.addOnTabSelectedListener(reload)
    }

    /** Loads a page of the chosen ranking: by category (0), skin type (1) or age (2), for the chosen group. */
    private fun load(page: Int) {
        // Tab events can arrive before the categories; without this guard first() below would
        // throw on the empty list.
        if (mCategories.isEmpty()) return
        mPage = page
        // A selected position of -1 (no tab chosen) falls back to the first entry, "All".
        val category = mCategories.getOrNull(tlCategory.selectedTabPosition) ?: mCategories.first()
        when (tlKind.selectedTabPosition) {
            // The 0-based group tab becomes 1-based, so the second skin-type tab sends 2; a oneDep
            // that is not a number sends 0.
            1 -> viewModel.getSkinData.value = Triple(page, tlGroup.selectedTabPosition + 1, category.oneDep.toIntOrNull() ?: 0)
            // The age ranking sends only the page and the 1-based group; the category is not used.
            2 -> viewModel.getAgeData.value = page to tlGroup.selectedTabPosition + 1
            else -> viewModel.rankingListByCate.value = page to category.oneDep
        }
    }
}
