/*
 * A tabbed message list. Each tab selection requests that kind's list and clears its unread count.
 * Clearing triggers a fresh count fetch, and that result both posts the total on RxBus and
 * relabels each tab with its own count. Official messages come from one view-model result, while
 * notify and behaviour messages share a second renderer.
 */
package com.app.youzhuang.views.fragment.notification

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.app.RxBus
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.viewmodels.HomeViewModel
import com.app.youzhuang.views.adapters.InfoAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_message.*

/**
 * Messages: official, system, comment and like messages. Opening a kind marks it read, so the
 * unread count on home follows.
 */
@LayoutId(R.layout.fragment_message)
@ActionBarOptions(visible = true, back = true, title = R.string.text_message, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class MessageFragment : AppFragment<HomeViewModel>() {

    companion object {
        /**
         * This is indexed by tab position to name the kind whose unread count is cleared, so its
         * order follows the tabs.
         */
        private val KINDS = listOf("official", "system", "comment", "heart")

        fun show(nav: Navigable) {
            nav.animNavigate(R.id.messageFragment)
        }
    }

    private lateinit var mAdapter: InfoAdapter

    override fun initView() {
        super.initView()
        mAdapter = InfoAdapter(rvMessage)
        // Tabs are added unselected, so no selection event fires while they are built.
        resources.getStringArray(R.array.message_kinds).forEach { tlMessage.addTab(tlMessage.newTab().setText(it), false) }
    }

    override fun loadData() {
        super.loadData()
        // Selecting the first tab starts the first load through the tab listener.
        tlMessage.getTabAt(0)?.select()
    }

    override fun observeData() {
        super.observeData()
        // Official messages are rendered as the title and the content on separate lines.
        viewModel.getMessageListSuccess.observe(this) { list -> mAdapter.submitList(list?.map { "${it.title}\n${it.content}" }) }
        listOf(viewModel.getMessageNotifySuccess, viewModel.getMessageHaviorSuccess).forEach { live ->
            live.observe(this) { list -> mAdapter.submitList(list?.map { "${it.mem_Nick.orEmpty()} ${it.content.orEmpty()}" }) }
        }
        // After a kind is cleared, the counts are fetched again so the labels and the home total
        // update.
        viewModel.clearMessageNumSuccess.observe(this) { viewModel.getMessageNum.call() }
        viewModel.getMessageNumSuccess.observe(this) { num ->
            RxBus.get().post(AppConst.RxBusTag.MESSAGE_TOTAL_NUM, num?.total ?: 0)
            // each kind's tab shows its own unread count
            val counts = listOf(num?.official, num?.system, num?.comment, num?.heart)
            // A tab reads "name N" when its count is above zero, otherwise just the name. For
            // example, 3 unread comments label the third tab with its name followed by 3.
            resources.getStringArray(R.array.message_kinds).forEachIndexed { i, name ->
                tlMessage.getTabAt(i)?.text = counts[i]?.takeIf { it > 0 }?.let { "$name $it" } ?: name
            }
        }
    }

    override fun setListener() {
        super.setListener()
        tlMessage.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> viewModel.getMessageList.value = "1"
                    1 -> viewModel.getMessageNotify.value = 1
                    else -> viewModel.getMessageHavior.value = (tab.position - 1) to 1
                }
                viewModel.clearMessageNum.value = KINDS[tab.position]
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
