/*
 * Runs the circle search screen: it shows saved keyword chips until a non-blank search is made,
 * then switches to a two-tab pager of result fragments. Every search, whether typed, picked from
 * history or cleared, goes through the editor-action listener into search(). search() stores the
 * keyword in AppConst.circleSearchKey and posts it on the RxBus CIRCLE_SEARCH tag for the pages.
 * Search history lives in appCache, newest first, with at most 10 entries, and is redrawn on every
 * resume.
 */
package com.app.youzhuang.views.fragment.search

import android.support.core.annotations.LayoutId
import android.support.core.extensions.addArgs
import android.support.core.extensions.initStatusBar
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.app.RxBus
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.extensions.show
import com.app.youzhuang.viewmodels.SearchViewModel
import com.app.youzhuang.views.adapters.PageFragmentAdapter
import com.app.youzhuang.views.fragment.circle.CarefullyChosenFragment
import com.app.youzhuang.views.fragment.circle.CircleWelfareSortFragment

import kotlinx.android.synthetic.main.fragment_search_circle.*
import kotlinx.android.synthetic.main.item_search_white_item_keyword.view.*

/**
 * 圈子搜索功能碎片
 *
 */
@ActionBarOptions(title = R.string.text_search, visible = false,visibleHome = false)
@MainBottomBarOption(visible = false)
@LayoutId(R.layout.fragment_search_circle)
class SearchCircleFragment : AppFragment<SearchViewModel>() {
    // Assigned in initViewPager during initView, so it must not be read before initView runs.
    private lateinit var vpAdapter: PageFragmentAdapter

    companion object {
        fun show(nav: Navigable) {
            nav.animNavigate(R.id.searchCircleFragment)
        }
    }

    override fun initView() {
        super.initView()
        // Colours the placeholder status-bar view before initStatusBar sizes it.
        fake_statusbar_view.setBackgroundColor(ContextCompat.getColor(appActivity, R.color.wildSand))
        initStatusBar(fake_statusbar_view)
        initViewPager()
    }

    private fun initViewPager() {
        vpAdapter = PageFragmentAdapter(childFragmentManager)
        with(vpAdapter) {
            addFrag(CircleWelfareSortFragment(), "福利产品")
            // Only the second page receives an argument, a bundled true; the first page is created
            // without arguments.
            addFrag(CarefullyChosenFragment() addArgs true.toBundle(), "产品点评")
        }
        mViewPager.adapter = vpAdapter
        // Bound after the adapter is set, so the tabs use the titles passed to addFrag.
        mTabLayout.setViewPager(mViewPager)
        mTabLayout.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER)


    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // Redrawn on each resume so the chips match the cached list.
        displayHistory()
    }

    override fun setListener() {
        super.setListener()
        // 点击展开或隐藏搜索历史
        tvUnfoldHistory.setOnClickListener {
            // The state is read from the label text itself, so this literal must match the text
            // set in the else branch below.
            if (tvUnfoldHistory.text.toString() == "隐藏") {
                layoutHistory.hide()
                btDeleteHistory.hide()
                tvUnfoldHistory.text = activity?.getString(R.string.text_unfold)
            } else {
                layoutHistory.show()
                btDeleteHistory.show()
                tvUnfoldHistory.text = "隐藏"
            }
        }
        btDeleteHistory.setOnClickListener {
            // 清空历史记录
            appCache.searchHistoryCarefullyChosenList = ArrayList()
            // The cache is emptied before the views, so the next displayHistory also shows
            // nothing.
            layoutHistory.removeAllViews()

        }
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the search action is handled; returning false for other actions, including
                // the DONE sent below, leaves them to the default handling.
                when (p1) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        search(etSearch.text.toString())  // 搜索
                        etSearch.onEditorAction(EditorInfo.IME_ACTION_DONE) // 关闭键盘
                        return true
                    }
                }
                return false
            }
        })

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(etInput: Editable?) {
                etInput?.apply {
                    // The clear button shows only while the field has text.
                    if (etInput.length > 0) {
                        btClear.show()
                    } else {
                        btClear.hide()
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        btClear.setOnClickListener {
            // 清除内容
            etSearch.setText("")
            // This runs search("") through the listener: nothing is added to history and the
            // layout is not switched, but the empty keyword is still stored and posted.
            etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH) // 搜索
        }

        btCancel.setOnClickListener {
            // 返回上一页
            navigateUp()
        }

    }

    /**
     * 搜索
     */
    private fun search(keys: String) {
        // Stored even when blank, so the result pages can read an empty key.
        AppConst.circleSearchKey = keys // 保存查询关键词
        if (keys.isNotBlank()) {
            addHistory(keys) // 保存历史记录

            // Switches only from history to results; nothing in this file switches back.
            if (mTabLayout.visibility == View.GONE) {
                // 切换搜索结果布局
                mTabLayout.show()
                mViewPager.show()
                historyLayout.hide()
            }
        }
        // Posted for blank keywords too, so subscribers must handle "".
        RxBus.get().post(AppConst.RxBusTag.CIRCLE_SEARCH, keys)

    }

    /**
     * 添加搜索关键词历史记录
     */
    private fun addHistory(key: String) {
        // A repeated key moves to the front: ["a","b","c"] plus "b" gives ["b","a","c"]. If an
        // insert makes 11 entries, the oldest is dropped, leaving 10.
        val list =
            appCache.searchHistoryCarefullyChosenList.toMutableList()
        if (list.contains(key))
            list.remove(key)

        list.add(0, key)
        if (list.size > 10)
            list.removeAt(list.size - 1)

        // The whole list is written back, replacing the cached value.
        appCache.searchHistoryCarefullyChosenList = list

        displayHistory()
    }

    /**
     * 显示历史记录
     */
    private fun displayHistory() {
        val list =
            appCache.searchHistoryCarefullyChosenList.toMutableList()
        showKeywordHistory(list)
    }

    private fun showKeywordHistory(keywordList: MutableList<String>) {
        // 展示TAG标签
        layoutHistory.removeAllViews()

        // Builds one chip per keyword in stored order, newest first.
        for (s in keywordList) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_search_white_item_keyword, null)
            itemView.tvKeyword.text = s
            itemView.tvKeyword.setOnClickListener {
                // 点击历史关键词进行搜索
                etSearch.setText(s)
                etSearch.setSelection(etSearch.length())
                etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH) // 搜索
            }
            layoutHistory.addView(itemView)
        }

    }
}
