/*
 * Shows a tab strip over a view pager of comment pages: one "all" page plus one page per rank
 * category from the view model. Search keywords from a bus go to the page of the selected tab.
 * loadData asks the view model for categories, and when they arrive observeData calls
 * initViewPager, which builds the pages and the custom tab views. The tab listener restyles tabs
 * and stores the selected tab's text in selectTabStr, which search uses to find its target page.
 * The bus subscription is made in observeData and released in onDestroy.
 */
package com.app.youzhuang.views.fragment.circle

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

import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.app.RxBus
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.viewmodels.RankViewModel
import com.app.youzhuang.views.adapters.PageFragmentAdapter
import com.google.android.material.tabs.TabLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_carefully_chosen.*

@LayoutId(R.layout.fragment_carefully_chosen)
class CarefullyChosenFragment : AppFragment<RankViewModel>() {

    private lateinit var typefaceRegular: Typeface
    private lateinit var typefaceMedium: Typeface
    // Text of the selected tab. onTabSelected overwrites it, and search uses it as the key for
    // finding the page in the adapter.
    private var selectTabStr = "全部"
    lateinit var rxBus: Observable<String>
    // Read from the arguments under the key of Boolean's class name. The fragment must be created
    // with that argument, because the cast to a non-null Boolean fails when it is absent.
    private val isSearch by lazy {
        arguments?.get(Boolean::class.javaObjectType.name) as Boolean
    }

    private lateinit var vpRecommendedAdapter: PageFragmentAdapter


    override fun loadData() {
        super.loadData()
        viewModel.homeRankCate.call()
    }

    override fun initView() {
        super.initView()
        // The listener and getCustomView both use these fonts, so they must be set before any tab
        // is built or selected.
        typefaceRegular = ResourcesCompat.getFont(context!!, R.font.poppins_regular)!!
        typefaceMedium = ResourcesCompat.getFont(context!!, R.font.poppins_medium)!!

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // Returns a tab to the plain style: no background, regular font and the default text
            // colour.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    val textView = findViewById<TextView>(R.id.tvTabName)
                    textView.apply {
                        setBackgroundResource(0)
                        typeface = typefaceRegular
                        setTextColor(ContextCompat.getColor(this@CarefullyChosenFragment.context!!, R.color.mineShaft))
                    }
                }
            }

            // Highlights the new tab and records its label, so later searches go to this page.
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    (it.findViewById<TextView>(R.id.tvTabName)).apply {
                        setBackgroundResource(R.drawable.button_1aff5f5f_radius_12)
                        typeface = typefaceMedium
                        setTextColor(ContextCompat.getColor(this@CarefullyChosenFragment.context!!, R.color.bittersweet))
                        selectTabStr = text.toString()
                    }
                }
            }
        })
    }

    override fun observeData() {
        super.observeData()

        // Search keywords posted on the bus are forwarded to the selected tab. One that fails
        // (before the pages exist) is dropped and later ones still arrive; a page loads with the
        // stored key anyway.
        rxBus = RxBus.get().register(AppConst.RxBusTag.CIRCLE_SEARCH, String::class.java)
        rxBus.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            runCatching { search(it) }
        }, {})

        viewModel.homeRankCateSuccess.observe(this) { que ->
            que?.let {
                initViewPager(que)
            }
        }
    }

    /*绑定ViewPager*/
    private fun initViewPager(list: List<RankCategory>) {
        //初始化TabLayout
        vpRecommendedAdapter = PageFragmentAdapter(childFragmentManager)
        vpRecommendedAdapter.apply {
            CircleCommentFragment().apply {
                // The leading "all" page uses category id "0" and carries the same search flag as
                // the category pages.
                addArgs(RankCategory("0", isSearch = isSearch, name = this@CarefullyChosenFragment.getString(R.string.text_all)).toBundle())
                addFrag(this, this@CarefullyChosenFragment.getString(R.string.text_all))
            }

            list.forEach {
                CircleCommentFragment().apply {
                    // The search flag is written into the category object itself before it is
                    // bundled into the page's arguments.
                    it.isSearch = isSearch
                    addArgs(it.toBundle())
                    addFrag(this, it.name)
                }
            }
            //绑定ViewPager
            mViewPager.adapter = vpRecommendedAdapter
            mTabLayout.setupWithViewPager(mViewPager)
        }
        // setupWithViewPager builds tabs from the page titles, and these are then replaced with
        // custom views. The new tabs are added in the same order as the pages, with "all" first
        // and then the list order, so tab index i still matches page i.
        mTabLayout.removeAllTabs()
        mTabLayout.addTab(
            mTabLayout.newTab().setCustomView(getCustomView(getString(R.string.text_all), 0))
        )
        // Tab indices start at 1 here because index 0 is the "all" tab. For example, list[2]
        // becomes tab 3.
        list.indices.forEach { index ->
            mTabLayout.addTab(
                mTabLayout.newTab()
                    .setCustomView(getCustomView(list[index].name, index + 1))
            )
        }

        mTabLayout.overScrollMode = View.OVER_SCROLL_NEVER
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 3
    }

    // Finds the page index from the selected tab's label, then passes the keywords to that page's
    // onSearch.
    private fun search(keys: String?) {
        (vpRecommendedAdapter.getItem(vpRecommendedAdapter.getItemPosition(selectTabStr)) as CircleCommentFragment).onSearch(
            keys
        )
    }

    private fun getCustomView(str: String, i: Int): View {
        LayoutInflater.from(appActivity)
            .inflate(R.layout.layout_product_tab, null, false).apply {
                val textView = findViewById<TextView>(R.id.tvTabName)
                textView.text = str
                // Only the first tab is built with the selected style, because it is the tab shown
                // first. The others keep the layout's default look.
                if (i == 0) {
                    textView.apply {
                        setBackgroundResource(R.drawable.button_1aff5f5f_radius_12);typeface = typefaceMedium;setTextColor(ContextCompat.getColor(this@CarefullyChosenFragment.context!!, R.color.bittersweet))
                    }

                }

                return this
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the subscription registered in observeData under the same tag.
        RxBus.get().unregister(AppConst.RxBusTag.CIRCLE_SEARCH, rxBus)
    }

}
