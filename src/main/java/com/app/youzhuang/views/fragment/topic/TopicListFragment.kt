/*
 * Lists topics and reloads them on pull-to-refresh. The view model's loading flag drives the
 * refresh spinner. A row tap opens one of two detail screens, picked by a cached flag.
 */
package com.app.youzhuang.views.fragment.topic

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.viewmodels.TopicViewModel
import com.app.youzhuang.views.adapters.TopicActivityAdapter
import kotlinx.android.synthetic.main.fragment_topic_list.*

/** The topics (PK activities), newest first; a row opens its topic. */
@LayoutId(R.layout.fragment_topic_list)
@ActionBarOptions(back = true, visible = true, title = R.string.text_topic_list, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class TopicListFragment : AppFragment<TopicViewModel>() {

    companion object {
        fun show(nav: Navigable) {
            nav.animNavigate(R.id.topicListFragment)
        }
    }

    private lateinit var mAdapter: TopicActivityAdapter

    override fun initView() {
        super.initView()
        mAdapter = TopicActivityAdapter(rvTopic)
    }

    override fun loadData() {
        super.loadData()
        viewModel.getTopicList.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.getTopicListSuccess.observe(this) { mAdapter.submitList(it) }
        // A null loading value stops the spinner.
        viewModel.refreshLoading.observe(this) { refreshLayout.isRefreshing = it == true }
    }

    override fun setListener() {
        super.setListener()
        // A refresh fetches the whole list again; the new list replaces the old one in the
        // response handler.
        refreshLayout.setOnRefreshListener { viewModel.getTopicList.call() }
        // appCache.isTopicJump picks between the two detail screens; both receive the topic id.
        mAdapter.onItemClickListener = {
            if (appCache.isTopicJump) TopicDetailsFragment.show(this, it.id) else TopicDetails1Fragment.show(this, it.id)
        }
    }
}
