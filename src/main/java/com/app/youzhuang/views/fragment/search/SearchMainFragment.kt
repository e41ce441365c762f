/*
 * A search screen that shows hot searches, the stored search history and mixed results for a
 * keyword. Search terms come from three places: the keyboard, a tap on a hot search, or a tap on
 * the history line. Each goes through search, which puts the term in the box, updates the cached
 * history, redraws it and triggers the view model. Results of four kinds are turned into
 * label-and-action pairs, so a single simple adapter can show and open them all.
 */
package com.app.youzhuang.views.fragment.search

import android.support.core.annotations.LayoutId
import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.SearchProduct
import com.app.youzhuang.viewmodels.SearchViewModel
import com.app.youzhuang.views.adapters.HotSearchProductAdapter
import com.app.youzhuang.views.fragment.community.article.ArticleDetailFragment
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetailFragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import kotlinx.android.synthetic.main.fragment_search_main.*
import kotlinx.android.synthetic.main.item_info.view.*

/**
 * Search: the hot searches and the history; a keyword finds products, posts, articles and users,
 * each opening its screen.
 */
@LayoutId(R.layout.fragment_search_main)
@ActionBarOptions(visible = true, back = true, title = R.string.text_search, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class SearchMainFragment : AppFragment<SearchViewModel>() {

    companion object {
        fun show(nav: Navigable) {
            nav.animNavigate(R.id.searchMainFragment)
        }
    }

    private lateinit var mHot: HotSearchProductAdapter
    private lateinit var mResults: ResultAdapter

    override fun initView() {
        super.initView()
        mHot = HotSearchProductAdapter(rvHot)
        mResults = ResultAdapter(rvResult)
        // The history comes from appCache, so it is shown right away without waiting for a
        // request.
        showHistory()
    }

    override fun loadData() {
        super.loadData()
        viewModel.searchMain.call()
    }

    override fun observeData() {
        super.observeData()
        // A null response submits a null list to the hot adapter.
        viewModel.searchMainSuccess.observe(this) { mHot.submitList(it?.hot) }
        viewModel.searchSuccess.observe(this) { showResults(it) }
    }

    override fun setListener() {
        super.setListener()
        mHot.onItemClickListener = { search(it) }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            val keyword = etSearch.text.toString().trim()
            // The keyword is trimmed first, so a blank or spaces-only entry shows the hint toast
            // and does not search.
            if (keyword.isEmpty()) toast(R.string.text_search_hint) else search(keyword)
            true
        }
        btDeleteHistory.setOnClickListener {
            appCache.searchHistoryList = emptyList()
            showHistory()
        }
    }

    private fun search(keyword: String) {
        // Writing the term into the box keeps it in sync when the search started from a hot or
        // history tap.
        etSearch.setText(keyword)
        // The term moves to the front without duplicates and the list is capped at 10; for
        // example, [a, b, c] searched with b gives [b, a, c].
        appCache.searchHistoryList = (listOf(keyword) + appCache.searchHistoryList.filter { it != keyword }).take(10)
        showHistory()
        viewModel.search.value = keyword
    }

    private fun showHistory() {
        // The whole history is one joined text, so it cannot tell which term was tapped.
        tvHistory.text = appCache.searchHistoryList.joinToString("  ")
        // A tap therefore repeats the most recent term, and does nothing when the history is
        // empty.
        tvHistory.setOnClickListener { appCache.searchHistoryList.firstOrNull()?.let { search(it) } }
    }

    private fun showResults(result: SearchProduct?) {
        // Each row pairs its label with the navigation to run on tap. Products come first, then
        // posts, articles and users.
        val rows = mutableListOf<Pair<String, () -> Unit>>()
        result?.products?.forEach { p -> rows.add(getString(R.string.text_result_product, p.productName) to { ProductFragment.show(this, p.productId) }) }
        // A post with a null title is labelled with its content.
        result?.community?.forEach { c -> rows.add(getString(R.string.text_result_note, c.title ?: c.content) to { CommunityDetailFragment.show(this, c.idx) }) }
        result?.article?.forEach { a -> rows.add(getString(R.string.text_result_article, a.art_title) to { ArticleDetailFragment.show(this, a.art_No) }) }
        result?.user?.forEach { u -> rows.add(getString(R.string.text_result_user, u.username) to { UserInfoFragment.show(this, u.id) }) }
        mResults.submitList(rows)
        // The empty message shows when all four lists are missing or empty.
        if (rows.isEmpty()) tvNoResult.show() else tvNoResult.hide()
    }

    // Rows are label and action pairs, so this adapter does not depend on what kind of result each
    // row holds.
    private class ResultAdapter(view: RecyclerView) : RecyclerAdapter<Pair<String, () -> Unit>>(view) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerHolder<Pair<String, () -> Unit>>(parent, R.layout.item_info) {
                init {
                    // The listener reads the item bound at the time of the click, so a recycled
                    // holder runs the action of its current row.
                    itemView.setOnClickListener { item?.second?.invoke() }
                }

                override fun bind(item: Pair<String, () -> Unit>) {
                    super.bind(item)
                    itemView.tvInfo.text = item.first
                }
            }
    }
}
