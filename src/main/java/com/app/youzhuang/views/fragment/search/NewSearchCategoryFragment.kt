/*
 * Lists products filtered by a category tab and a typed keyword, one page at a time. Only the
 * category list is fetched up front. A search(page) call is made when a tab is selected, the
 * keyboard's search key is pressed, or "more" is tapped. It stores the page and submits the form,
 * and the response handler replaces or appends rows depending on that page. What a row tap does
 * depends on which show overload opened the screen.
 */
package com.app.youzhuang.views.fragment.search

import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import android.view.inputmethod.EditorInfo
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.models.Category
import com.app.youzhuang.viewmodels.RankViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.NewProductAdapter
import com.app.youzhuang.views.fragment.product.NewCommentProductFragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_new_search_category.*

/**
 * Products by category and keyword, a page at a time. Opened with no type it picks the product
 * to review ("publish a review"); with a type or keyword a product opens its page.
 */
@LayoutId(R.layout.fragment_new_search_category)
@ActionBarOptions(visible = true, back = true, title = R.string.text_search_category, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class NewSearchCategoryFragment : AppFragment<RankViewModel>() {

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_KEYWORD = "keyword"

        /** Picks a product to write a review of. */
        fun show(nav: Navigable) = nav.navigate(R.id.newSearchCategoryFragment, Bundle())

        /**
         * Only the presence of KEY_TYPE is checked in this class; its value is not read here.
         */
        fun show(nav: Navigable, type: Int) = nav.navigate(R.id.newSearchCategoryFragment, Bundle().apply { putInt(KEY_TYPE, type) })

        fun show(nav: Navigable, keyword: String) = nav.navigate(R.id.newSearchCategoryFragment, Bundle().apply { putString(KEY_KEYWORD, keyword) })
    }

    // Publish mode holds only when neither key was passed, that is, when the screen was opened
    // through show(nav).
    private val isPublish by lazy { arguments?.containsKey(KEY_TYPE) != true && arguments?.containsKey(KEY_KEYWORD) != true }
    private lateinit var mAdapter: NewProductAdapter
    private var mCategories: List<Category> = emptyList()
    private var mPage = 1

    override fun initView() {
        super.initView()
        mAdapter = NewProductAdapter(rvProduct)
        // A keyword passed to show fills the box, so the first search uses it.
        etSearch.setText(arguments?.getString(KEY_KEYWORD))
    }

    override fun loadData() {
        super.loadData()
        viewModel.searchCategoryList.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.searchCategoryListSuccess.observe(this) { categories ->
            mCategories = listOf(Category(name = getString(R.string.text_all))) + categories.orEmpty()
            tlCategory.removeAllTabs()
            // Adding the first tab to an empty TabLayout selects it, which fires search(1) if the
            // listener from setListener is already attached.
            mCategories.forEach { tlCategory.addTab(tlCategory.newTab().setText(it.name)) }
        }
        viewModel.searchFormSuccess.observe(this) {
            // Page 1 replaces the rows and later pages append, with the page taken from the last
            // search call.
            val shown = if (mPage == 1) emptyList() else mAdapter.items.orEmpty()
            mAdapter.submit(shown + it?.data.orEmpty())
        }
    }

    override fun setListener() {
        super.setListener()
        tlCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = search(1)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            search(1)
            true
        }
        btMore.setOnClickListener { search(mPage + 1) }
        // The clicked id is looked up among the loaded rows because the review screen needs the
        // whole product.
        mAdapter.onItemClickListener = { productId ->
            val product = mAdapter.items?.firstOrNull { it.productId == productId }
            when {
                // The checks run in order: outside publish mode the product page opens whatever
                // the login state. In publish mode a logged-out user is sent to login. A product
                // not found among the rows does nothing.
                !isPublish -> ProductFragment.show(this, productId)
                appCache.user == null -> LoginActivity.showClose(this)
                product != null -> NewCommentProductFragment.show(this, product)
            }
        }
    }

    private fun search(page: Int) {
        mPage = page
        // A selected position of -1 or a null id sends an empty category.
        val category = mCategories.getOrNull(tlCategory.selectedTabPosition)?.id.orEmpty()
        // The keyword is read from the box at submit time, so "more" pages use whatever is typed
        // then, together with the currently selected tab.
        viewModel.searchForm.submit {
            this.page = page
            keyword = etSearch.text.toString()
            pro_catehiNo = category
        }
    }
}
