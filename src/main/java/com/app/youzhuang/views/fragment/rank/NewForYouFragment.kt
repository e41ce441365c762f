/*
 * Loads several independent sections when opened. Each one has its own request and success stream
 * feeding one adapter or pager, and there is no order among them. A tap in any product section
 * opens ProductFragment with that product's id, while a tap on a hot search opens the search
 * screen.
 */
package com.app.youzhuang.views.fragment.rank

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.models.Product
import com.app.youzhuang.viewmodels.RankViewModel
import com.app.youzhuang.views.adapters.HotSearchProductAdapter
import com.app.youzhuang.views.adapters.NewProductAdapter
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.pager.HowAboutPager
import kotlinx.android.synthetic.main.fragment_new_for_you.*

/** For you: the products recommended, viewed lately and new, the "how about" pages and hot searches. */
@LayoutId(R.layout.fragment_new_for_you)
@ActionBarOptions(visible = true, back = true, title = R.string.text_for_you, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class NewForYouFragment : AppFragment<RankViewModel>() {

    companion object {
        fun show(nav: Navigable) {
            nav.animNavigate(R.id.newForYouFragment)
        }
    }

    // Created in initView, which runs before setListener assigns their click handlers.
    private lateinit var mForYou: NewProductAdapter
    private lateinit var mRecent: NewProductAdapter
    private lateinit var mNew: NewProductAdapter
    private lateinit var mHowAbout: HowAboutPager
    private lateinit var mHot: HotSearchProductAdapter

    override fun initView() {
        super.initView()
        mForYou = NewProductAdapter(rvForYou)
        mRecent = NewProductAdapter(rvRecent)
        mNew = NewProductAdapter(rvNew)
        mHowAbout = HowAboutPager(vpHowAbout)
        mHot = HotSearchProductAdapter(rvHot)
    }

    override fun loadData() {
        super.loadData()
        // All six requests go out together, and results may fill the sections in any order.
        viewModel.getProfile.call()
        viewModel.forYouList.call()
        viewModel.productRecent.call()
        viewModel.newProductList.call()
        viewModel.foryouHowAbout.call()
        viewModel.forYouHotSearchList.call()
    }

    override fun observeData() {
        super.observeData()
        // A missing username is shown as an empty name.
        viewModel.getProfileSuccess.observe(this) { tvProfile.text = getString(R.string.text_for_you_profile, it?.username.orEmpty()) }
        viewModel.forYouListSuccess.observe(this) { mForYou.submit(it?.list) }
        viewModel.productRecentSuccess.observe(this) { mRecent.submit(it?.list) }
        // Each new product is rebuilt as a Product from five fields; any other fields are dropped.
        viewModel.newProductListSuccess.observe(this) { list -> mNew.submit(list?.map { Product(it.productId, it.filePath, it.fileName, it.productName, it.brandName) }) }
        // Only the map's values are kept, in the map's order. A null answer sets null items.
        viewModel.foryouHowAboutSuccess.observe(this) { pages -> mHowAbout.items = pages?.values?.toList() }
        // An empty keyword falls back to the product name. Example: keyword "" with product name
        // "A" shows "A".
        viewModel.forYouHotSearchListSuccess.observe(this) { list -> mHot.submitList(list?.map { com.app.youzhuang.models.Keyword(keyword = it.keyword.ifEmpty { it.productName }) }) }
    }

    override fun setListener() {
        super.setListener()
        // One lambda is shared by all four product sections.
        val open: (Int) -> Unit = { ProductFragment.show(this, it) }
        mForYou.onItemClickListener = open
        mRecent.onItemClickListener = open
        mNew.onItemClickListener = open
        mHowAbout.onItemClickListener = open
        // The hot search item is passed on to the search screen as it is.
        mHot.onItemClickListener = { NewSearchCategoryFragment.show(this, it) }
    }
}
