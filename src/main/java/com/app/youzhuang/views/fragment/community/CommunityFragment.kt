/*
 * The community tab, backed by ArticleViewModel. Once the article categories arrive, the pager
 * gets RecommendedFragment first, then one ArticleFragment for an "all" entry and for each
 * category. TabLayoutMediator labels the tabs from a titles list built in the same order. App-wide
 * events choose the tab, and release events with value 3 open the review search or the post
 * editor.
 */
package com.app.youzhuang.views.fragment.community

import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.support.core.extensions.initStatusBar
import android.support.core.extensions.observe
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.models.Category
import com.app.youzhuang.viewmodels.ArticleViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.fragment.community.article.ArticleFragment
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.pager.ViewPagerArticleAdapter
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_community.*

/**
 * The community tab: the recommended posts first, then the articles of each category. Page 1 is
 * the first article page, which the home screen's "more" opens.
 */
@LayoutId(R.layout.fragment_community)
@ActionBarOptions(visible = false)
@MainBottomBarOption(visible = true)
class CommunityFragment : AppFragment<ArticleViewModel>() {

    /** The page asked for (home's 更多), opened once the pager has its pages. */
    private var mTab = 0

    override fun initView() {
        super.initView()
        initStatusBar(fake_statusbar_view)
    }

    override fun loadData() {
        super.loadData()
        viewModel.articleGetCategory.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.articleGetCategorySuccess.observe(this) { category ->
            val titles = mutableListOf(getString(R.string.text_recommend))
            val adapter = ViewPagerArticleAdapter(childFragmentManager, lifecycle)
            adapter.addFragment(RecommendedFragment())
            (listOf(Category(name = getString(R.string.text_all))) + category?.list.orEmpty()).forEach {
                // Each ArticleFragment gets the category id as its type, or the category name when
                // the id is empty.
                adapter.addFragment(ArticleFragment().apply { arguments = Bundle().apply { putString(Category.TYPE, it.id.ifEmpty { it.name }) } })
                titles.add(it.name)
            }
            vpCommunity.adapter = adapter
            TabLayoutMediator(mTabLayout, vpCommunity) { tab, position -> tab.text = titles[position] }.attach()
            // Applies the tab stored by communityTabSelect, which may have arrived before the
            // pages existed; false skips the scroll animation.
            vpCommunity.setCurrentItem(mTab, false)
        }
        appEvent.communityTabSelect.observe(this) {
            // Stored as well as applied, so a later rebuild of the pages reopens this tab; a null
            // value means tab 0.
            mTab = it ?: 0
            vpCommunity.currentItem = mTab
        }
        appEvent.releaseReviews.observe(this) { if (it == 3) NewSearchCategoryFragment.show(this) }
        appEvent.releaseArticle.observe(this) {
            if (it == 3) {
                // With no cached user, the login screen opens instead of the editor; otherwise the
                // editor opens for a new post, with false and no post.
                if (appCache.user == null) LoginActivity.showClose(this) else CreateCommunityFragment.show(this, false to null)
            }
        }
    }
}
