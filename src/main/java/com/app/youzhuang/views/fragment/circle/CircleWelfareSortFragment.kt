/*
 * Shows a welfare category screen as a ViewPager of WelfareChildSortFragment pages, with an "all"
 * page followed by one page per category from the view model. loadData requests the categories,
 * and observeData builds the pager and tabs when they arrive. Each tab has an inflated custom view
 * whose look the tab listener switches on selection. The listener also records the selected tab's
 * title in selectTabStr. search uses that title to send keywords received over RxBus to the
 * matching page.
 */
package com.app.youzhuang.views.fragment.circle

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

import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.app.RxBus
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.viewmodels.RankViewModel
import com.app.youzhuang.views.adapters.PageFragmentAdapter
import com.google.android.material.tabs.TabLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_circle_welfare.*

/*
* 社群福利栏 - 分类
* */
@ActionBarOptions(visible = false)
@LayoutId(R.layout.fragment_circle_welfare)
class CircleWelfareSortFragment : AppFragment<RankViewModel>() {
  private lateinit var typefaceMedium: Typeface
  private lateinit var typefaceRegular: Typeface
  lateinit var rxBus: Observable<String>
  // Holds the title of the last selected tab; search finds its page by this title, so it must
  // equal a title passed to addFrag.
  private var selectTabStr = "全部"
  private lateinit var vpRecommendedAdapter: PageFragmentAdapter

  override fun loadData() {
    super.loadData()
    // Starts the category request; the result comes back through homeRankCateSuccess, observed in
    // observeData, which builds the pager.
    viewModel.homeRankCate.call()
  }

  override fun initView() {
    super.initView()
    // These fonts must load before any tab is styled by the listener or getCustomView.
    typefaceRegular = ResourcesCompat.getFont(context!!, R.font.poppins_regular)!!
    typefaceMedium = ResourcesCompat.getFont(context!!, R.font.poppins_medium)!!
    mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab?) {

      }

      override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.let {
          val tvTabName=it.findViewById<TextView>(R.id.tvTabName)
          // Resource id 0 removes the highlight background set by onTabSelected or getCustomView.
          tvTabName.setBackgroundResource(0)
          tvTabName.typeface = typefaceRegular
          tvTabName.setTextColor(ContextCompat.getColor(context!!, R.color.mineShaft))
        }
      }

      override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.let {
          val tvTabName=it.findViewById<TextView>(R.id.tvTabName)
          tvTabName.setBackgroundResource(R.drawable.button_1aff5f5f_radius_12)
          tvTabName.typeface = typefaceMedium
          tvTabName.setTextColor(ContextCompat.getColor(context!!, R.color.bittersweet))
          // Lets a later search reach the page of this tab.
          selectTabStr = tvTabName.text.toString()
        }
      }
    })
  }

  override fun observeData() {
    super.observeData()

    // 通过 RxBus 接收搜索关键字
    rxBus = RxBus.get().register(AppConst.RxBusTag.CIRCLE_SEARCH, String::class.java)
    // Keywords are handled on the main thread because search() touches fragments. A keyword whose
    // handling fails (before the pages exist) is dropped without ending the subscription; a page
    // loads with the stored key anyway.
    rxBus.observeOn(AndroidSchedulers.mainThread())
        .subscribe({ keys ->
          runCatching { search(keys) }
        }, {})

    // 社群福利分类列表数据
    viewModel.homeRankCateSuccess.observe(this) {
      it?.apply {
        // A null result is skipped; each non-null emission builds a new adapter and a new set of
        // tabs.
        initViewPager(it)
      }

    }
  }


  private fun initViewPager(keywords: List<RankCategory>) {
    vpRecommendedAdapter = PageFragmentAdapter(childFragmentManager)
    WelfareChildSortFragment().apply {
      // The leading page carries id "0" and the same title as the first tab, so both the page and
      // the tab say "all".
      addArgs(RankCategory("0", name = this@CircleWelfareSortFragment.getString(R.string.text_all), isSearch = true).toBundle())
      vpRecommendedAdapter.addFrag(this, this@CircleWelfareSortFragment.getString(R.string.text_all))
    }
    for (keyword in keywords) {
      WelfareChildSortFragment().apply {
        // Sets the flag on the view model's own category objects before they are bundled into the
        // page arguments.
        keyword.isSearch = true
        addArgs(keyword.toBundle())
        vpRecommendedAdapter.addFrag(this, keyword.name)
      }
    }

    mViewPager.adapter = vpRecommendedAdapter
    mTabLayout.setupWithViewPager(mViewPager)
    // setupWithViewPager creates plain tabs from the adapter titles; these are removed so
    // custom-view tabs can replace them. They are added in page order, so tab index i+1 maps to
    // category i.
    mTabLayout.removeAllTabs()
    mTabLayout.addTab(mTabLayout.newTab().setCustomView(getCustomView(getString(R.string.text_all) ,0)))
    for (i in keywords.withIndex()) {
      mTabLayout.addTab(mTabLayout.newTab().setCustomView(getCustomView(i.value.name ,i.index +1)))
    }
    mTabLayout.overScrollMode = View.OVER_SCROLL_NEVER
    // Keeps up to three pages on each side of the current one alive, so their loaded state
    // survives swiping.
    mViewPager.offscreenPageLimit = 3
  }

  private fun search(keys: String) {
   // Looks up the page index from the stored tab title. The cast holds because every page added in
   // initViewPager is a WelfareChildSortFragment.
   val position = vpRecommendedAdapter.getItemPosition(selectTabStr)
    (vpRecommendedAdapter.getItem(position) as WelfareChildSortFragment).onSearch(keys)
  }
  private fun getCustomView( str:String ,i:Int) : View
  {
    val v = LayoutInflater.from(appActivity as Context).inflate(
        R.layout.layout_product_tab,
        null ,
        false
    )
    val  name=v.findViewById<TextView>(R.id.tvTabName)
    name.text=str
    // Only the first tab starts highlighted, since the pager opens on page 0 and no selection
    // event styles it.
    if (i==0){
      name.setBackgroundResource(R.drawable.button_1aff5f5f_radius_12)
      name.typeface = typefaceMedium
      name.setTextColor(ContextCompat.getColor(context!!, R.color.bittersweet))
    }

    return v
  }


  override fun onDestroy() {
    super.onDestroy()
    // Drops this fragment's subscription from the bus so later keywords are no longer sent to it.
    RxBus.get().unregister(AppConst.RxBusTag.CIRCLE_SEARCH, rxBus)
  }
}
