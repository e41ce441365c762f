/*
 * Shows recommended community content as a tabbed pager with one "all" page followed by one page
 * per keyword from the view model, plus a reading-tips dialog. loadData requests the keywords and,
 * only when the cached date differs from today's, the copy-writing text. observeData answers those
 * results by building the pager or showing the dialog. initView installs a tab listener that swaps
 * typeface, colour and background between selected and unselected tabs, and getCustomView uses the
 * same typefaces, so initView must run before any tabs are built.
 */
package com.app.youzhuang.views.fragment.community

import android.content.Context
import android.graphics.Typeface
import android.support.core.annotations.LayoutId
import android.support.core.extensions.addArgs
import android.support.core.extensions.call
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.utils.Utils
import com.app.youzhuang.viewmodels.CommunityViewModel
import com.app.youzhuang.views.adapters.PageFragmentAdapter
import com.app.youzhuang.views.dialogs.NotifyDialog
import com.google.android.material.tabs.TabLayout

@LayoutId(R.layout.fragment_recommended)
class RecommendedFragment : AppFragment<CommunityViewModel>() {

    private lateinit var typefaceRegular: Typeface
    private lateinit var typefaceMedium: Typeface
    private lateinit var vpRecommendedAdapter: PageFragmentAdapter

    /**
     * Lazy, so context!! is read only when the dialog is first used, after the fragment is
     * attached; the one instance is reused for every later message.
     */
    private val mNotifyDialog: NotifyDialog by lazy {
        NotifyDialog(context!!)
    }

    override fun loadData() {
        super.loadData()
        viewModel.communityKeywordList.call()
        // The copy-writing request is skipped when appCache.dateDialy already equals today's date
        // string; nothing in this class updates that cached date.
        if (appCache.dateDialy != Utils.getDateWithoutTimeUsingFormat()) {
            viewModel.readeCopyWriting.call()
        }
    }

    override fun initView() {
        super.initView()
        // Both typefaces are lateinit and must be set before the tab listener or getCustomView
        // reads them.
        typefaceRegular = ResourcesCompat.getFont(context!!, R.font.poppins_regular)!!
        typefaceMedium = ResourcesCompat.getFont(context!!, R.font.poppins_medium)!!
        
        requireView().findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
                
            }

            // Reverts the tab's label to the plain look; custom views without a tvTabName would
            // fail in run, so every tab must use layout_product_tab.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let { view ->
                    view.findViewById<TextView>(R.id.tvTabName).run { 
                        // A resource id of 0 clears the rounded highlight background.
                        setBackgroundResource(0)
                        typeface = typefaceRegular
                        setTextColor(ContextCompat.getColor(this@RecommendedFragment.context!!, R.color.mineShaft))
                    }
                } 
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let { view ->
                    view.findViewById<TextView>(R.id.tvTabName).run {
                        setBackgroundResource(R.drawable.button_1aff5f5f_radius_12)
                        typeface = typefaceMedium
                        setTextColor(ContextCompat.getColor(this@RecommendedFragment.context!!, R.color.bittersweet))
                    }
                }
            }
        })
    }

    override fun observeData() {
        super.observeData()
        viewModel.communityKeywordListSuccess.observe(this) { keyword ->
            keyword?.keywords?.apply {
                initViewPager(this)
            }
        }
        viewModel.readeCopyWritingSuccess.observe(this) { writing ->
            writing?.let { writing ->
                writing.message?.let { message ->
                    if (message.size > 0 && appCache.dateDialy != Utils.getDateWithoutTimeUsingFormat()) {
                        val sb = StringBuilder()
                        // Numbers each line from 1, so messages ["a", "b"] become "1. a\r\n2.
                        // b\r\n".
                        writing.message?.forEachIndexed { index, s ->
                            sb.append((index + 1).toString() + ". " + s).append("\r\n")
                        }
                        // Falls back to a fixed title when reade_title is null.
                        mNotifyDialog.showMessage(writing.reade_title ?: "阅读小贴士", sb.toString())
                    }
                }
            }
        }
    }

    private fun initViewPager(keywords: List<String>) {
        // A new adapter is built on every keyword result, replacing any earlier one.
        vpRecommendedAdapter = PageFragmentAdapter(childFragmentManager)
        // The "all" page receives the localized "all" text as its argument, the same string used
        // as its title.
        vpRecommendedAdapter.addFrag(RecommendedChildFragment().apply { addArgs(this@RecommendedFragment.getString(R.string.text_all).toBundle()) }, getString(R.string.text_all))
        for (keyword in keywords) {
            vpRecommendedAdapter.addFrag(RecommendedChildFragment().apply { addArgs(keyword.toBundle()) }, keyword)
        }
        requireView().findViewById<ViewPager>(R.id.mViewPager).apply { adapter = vpRecommendedAdapter }

        // setupWithViewPager creates default text tabs from the adapter; removeAllTabs below drops
        // them so they can be re-added with custom views in page order.
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(requireView().findViewById(R.id.mViewPager))

        requireView().findViewById<TabLayout>(R.id.mTabLayout).removeAllTabs()

        requireView().findViewById<TabLayout>(R.id.mTabLayout).addTab(
            requireView().findViewById<TabLayout>(R.id.mTabLayout).newTab().setCustomView(getCustomView(getString(R.string.text_all),0)))
        // Keyword tabs are offset by one because position 0 is the "all" tab, keeping tab index
        // equal to pager page index.
        keywords.forEachIndexed { index, s -> 
            requireView().findViewById<TabLayout>(R.id.mTabLayout).addTab(
                requireView().findViewById<TabLayout>(R.id.mTabLayout).newTab().setCustomView(getCustomView(s,index + 1)))
        }
        requireView().findViewById<TabLayout>(R.id.mTabLayout).overScrollMode = View.OVER_SCROLL_NEVER
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = 3
    }
    
    private fun getCustomView(str: String, i: Int): View {
        
        // Inflated without a parent because the TabLayout attaches the custom view itself.
        val view = LayoutInflater.from(appActivity as Context).inflate(R.layout.layout_product_tab, null, false)
        view.findViewById<TextView>(R.id.tvTabName).run { 
            text = str
            // Only position 0 starts with the selected styling, matching what onTabSelected
            // applies, since the "all" tab is the first one shown.
            if (i == 0) {
                setBackgroundResource(R.drawable.button_1aff5f5f_radius_12)
                typeface = typefaceMedium
                setTextColor(ContextCompat.getColor(this@RecommendedFragment.context!!, R.color.bittersweet))
            }
        }
        return view
    }
}
