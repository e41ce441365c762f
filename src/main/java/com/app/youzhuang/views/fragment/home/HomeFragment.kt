package com.app.youzhuang.views.fragment.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.core.annotations.LayoutId
import android.support.core.design.internal.MenuNavController
import android.support.core.extensions.call
import android.support.core.extensions.initStatusBar
import android.support.core.extensions.observe
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import cn.jpush.android.api.JPushInterface
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.app.RxBus
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.extensions.Jump
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.onJump
import com.app.youzhuang.extensions.selectTabPos
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Banner
import com.app.youzhuang.models.MessageExtras
import com.app.youzhuang.models.PopUp
import com.app.youzhuang.models.Rank
import com.app.youzhuang.models.RankCategory
import com.app.youzhuang.utils.Utils
import com.app.youzhuang.viewmodels.HomeViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.BannerAdapter1
import com.app.youzhuang.views.adapters.HomeMenuAdapter
import com.app.youzhuang.views.adapters.HomeRecommentAdapter
import com.app.youzhuang.views.adapters.NewCommunityHomeAdapter
import com.app.youzhuang.views.adapters.NewHomeRankAdapter
import com.app.youzhuang.views.dialogs.DialyDialog
import com.app.youzhuang.views.dialogs.NewAwardDialog
import com.app.youzhuang.views.dialogs.RegisterDialog
import com.app.youzhuang.views.fragment.community.CreateCommunityFragment
import com.app.youzhuang.views.fragment.community.article.ArticleDetailFragment
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetailFragment
import com.app.youzhuang.views.fragment.notification.MessageFragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import com.app.youzhuang.views.fragment.rank.NewRankListFragment
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.fragment.search.SearchMainFragment
import com.app.youzhuang.views.fragment.skin_test.SkinTestFragment
import com.app.youzhuang.views.fragment.webview.WebviewFragment
import com.google.android.material.tabs.BottomMenuView
import com.google.android.material.tabs.TabLayout
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_home.*
import me.leolin.badger.helper.ShortcutBadger

@LayoutId(R.layout.fragment_home)
@ActionBarOptions(visible = false)
@MainBottomBarOption(visible = true)
class HomeFragment : AppFragment<HomeViewModel>() {

    companion object {
        fun show(nav: MenuNavController) = nav.navigate(com.app.fuyouquan.R.id.hostHomeFragment)
    }

    private val dialyDialog: DialyDialog by lazy { DialyDialog(context!!) }

    private lateinit var bannerAdapter1: BannerAdapter1
    private lateinit var bannerSmallAdapter1: BannerAdapter1
    private val bannerList: MutableList<Banner> = mutableListOf()
    private val smallBannerList: MutableList<Banner> = mutableListOf()

    private lateinit var rankAdapter: NewHomeRankAdapter
    private lateinit var mHomeMenuAdapter: HomeMenuAdapter
    private lateinit var communityAdapter: NewCommunityHomeAdapter
    private lateinit var mHomeRecommentAdapter: HomeRecommentAdapter
    private var rankCategoryList: List<RankCategory> = mutableListOf()
    lateinit var messageRx: Observable<MessageExtras>
    lateinit var messageNumRx: Observable<Int>

    private var clickPostion: Int? = null
    private var isFollow = false
    private var isCancelDialog = false

    private var mDialogList: MutableList<PopUp>? = null
    private var mDialogShowIndex = 0

    private var mVisible = true

    override fun initView() {
        super.initView()
        fake_statusbar_view.setBackgroundColor(ContextCompat.getColor(appActivity, R.color.white))
        initStatusBar(fake_statusbar_view)
        bannerSmallAdapter1 = BannerAdapter1(context!!, smallBannerList, true)
        bannerSmall.setAdapter(bannerSmallAdapter1)
        bannerSmall.setIndicator(CircleIndicator(context))

        bannerAdapter1 = BannerAdapter1(context!!, bannerList)
        banner.setAdapter(bannerAdapter1)
        banner.setIndicator(CircleIndicator(context))

        rankAdapter = NewHomeRankAdapter(rvWeekly)
        mHomeMenuAdapter = HomeMenuAdapter(mHomeMenu)
        communityAdapter = NewCommunityHomeAdapter(rvCommunity)
        mHomeRecommentAdapter = HomeRecommentAdapter(rvHomeRecomment, appActivity)
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (!mVisible) {
            mDialogList?.let {
                ++mDialogShowIndex
                if (mDialogList!!.size <= mDialogShowIndex) {
                    return
                }
                dialyDialog.show(it[mDialogShowIndex])
            }
        }
        mVisible = true
        if (rvCommunity.visibility == View.VISIBLE) {
            communityAdapter.clear()
            viewModel.communityMainList.call()
        }
        viewModel.getMessageNum.call()
    }

    override fun onFragmentPaused() {
        super.onFragmentPaused()
        mVisible = false
    }

    override fun loadData() {
        super.loadData()
        viewModel.getHomeMenu.call()
        isCancelDialog = activity?.intent?.getBooleanExtra("isCancelDialog", false)!!
        val isReward = activity?.intent?.getBooleanExtra("isReward", false)
        if (AppConst.jumpSkin) {
            SkinTestFragment.show(this)
        } else {
            if (appCache.user == null) {
                val registerDialog = RegisterDialog(context!!)
                registerDialog.setOnActionListener { LoginActivity.showClose(this)  }
                registerDialog.show()
            } else {
                if (isReward == true) {
                    val dialog = NewAwardDialog(context!!)
                    dialog.show()
                } else {
                    if (!isCancelDialog) {
                        viewModel.popUp.call()
                    }
                }
            }
        }
        refreshData()
    }

    private fun refreshData() {
        mHomeRecommentAdapter.clear()
        viewModel.topicBanner.call()
        viewModel.homeRankCate.call()
        viewModel.communityMainList.call()
        viewModel.getHomeRecommend.value = Triple(null, null, null)
    }

    override fun observeData() {
        super.observeData()
        viewModel.getHomeMenuSuccess.observe(this) {
            it?.let {
                mHomeMenuAdapter.submitList(it)
            }
        }
        messageRx = RxBus.get().register(AppConst.RxBusTag.MESSAGE_EXTRAS, MessageExtras::class.java)
        messageRx.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            if (appActivity.findViewById<BottomMenuView>(R.id.viewBottomMenu).selectedTabPosition == 0) {
                it.Jump(this@HomeFragment, appCache)
            }
        }, HomeFragmentObserveErrorConsumer)

        messageNumRx = RxBus.get().register(AppConst.RxBusTag.MESSAGE_TOTAL_NUM, Int::class.java)
        messageNumRx.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            if (appActivity.findViewById<BottomMenuView>(R.id.viewBottomMenu).selectedTabPosition == 0) {
                if (it > 0) {
                    tvMsgNum.show()
                    tvMsgNum.text = it.toString()
                    ShortcutBadger.applyCount(appActivity, it)
                } else {
                    tvMsgNum.hide()
                    ShortcutBadger.removeCount(appActivity)
                }
            }
        }, HomeFragmentObserveErrorConsumer)


        appEvent.productCommentSuccess.observe(this) {
            clickPostion?.let { position ->
                // The position may come from another list, or from the rank list before its tab
                // changed, so a row that is not there updates nothing.
                val productId = rankAdapter.mItems.getOrNull(position)?.productId ?: return@let
                if (it?.first == productId) {
                    if (it.second) {
                        (rankAdapter.items()[position] as Rank).numberReview += 1
                    } else {
                        (rankAdapter.items()[position] as Rank).numberReview -= 1
                    }

                    rankAdapter.notifyDataSetChanged()
                }
            }
        }

        appEvent.rankProductLike.observe(this) {
            clickPostion?.let { position ->
                val productId = rankAdapter.mItems.getOrNull(position)?.productId ?: return@let
                if (productId == it?.productId) {
                    (rankAdapter.items()[position] as Rank).numberFavorite =
                        it.numberFavorite
                    (rankAdapter.items()[position] as Rank).is_store =
                        it.is_store

                    rankAdapter.notifyDataSetChanged()
                }
            }
        }

        appEvent.communityDetailLike.observe(this) {
            if (rvCommunity.visibility == View.VISIBLE) {
                clickPostion?.let { position ->
                    val idx = communityAdapter.mItems.getOrNull(position)?.idx ?: return@let
                    if (idx == it?.idx) {
                        communityAdapter.mItems[position].is_heart = it.is_heart
                        communityAdapter.mItems[position].heart_cnt = it.heart_cnt

                        communityAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        appEvent.homeCommunityFollow.observe(this) {
            clickPostion?.let { position ->
                val items = mHomeRecommentAdapter.items!!
                val idx = items[position].idx
                if (idx == it?.first) {
                    items[position].is_follow = it.second
                    mHomeRecommentAdapter.notifyDataSetChanged()
                }
            }
        }

        appEvent.homeCommunityDetailLike.observe(this) {
            clickPostion?.let { position ->
                val items = mHomeRecommentAdapter.items!!
                val idx = items.getOrNull(position)?.idx ?: return@let
                if (idx == it?.idx) {
                    items[position].is_heart = it.is_heart
                    items[position].heart_cnt = it.heart_cnt.toInt()
                    mHomeRecommentAdapter.notifyDataSetChanged()
                }
            }
        }

        appEvent.homeCommunityDetailCollection.observe(this) {
            clickPostion?.let { position ->
                val items = mHomeRecommentAdapter.items!!
                val idx = items.getOrNull(position)?.idx ?: return@let
                if (idx == it?.idx) {
                    items[position].is_store = it.is_store
                    items[position].store_cnt = it.collection_cnt.toInt()
                    mHomeRecommentAdapter.notifyDataSetChanged()
                }
            }
        }

        viewModel.getHomeRecommendSuccess.observe(this) {
            mHomeRecommentAdapter.addAll(it ?: mutableListOf())
            if (mHomeRecommentAdapter.itemCount >= 20) ivGoTop.show()
            else ivGoTop.hide()
        }

        viewModel.refreshLoading.observe(this) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }

        appCache.userLive.observe(this) {
            it?.let {
                JPushInterface.setAlias(appActivity, it.id.toString(), HomeFragmentTagAliasCallback)
            }
        }

        viewModel.popUpSuccess.observe(this) {
            mDialogShowIndex = 0
            if (it != null && it.isNotEmpty()) {
                mDialogList = mutableListOf()
                it.forEach { popup ->
                    // Skip pop-ups already shown today
                    if (appCache.getDialyShowIndex(popup.id) != Utils.getDateWithoutTimeUsingFormat()) {
                        mDialogList?.add(popup)
                    }
                }
                if ((mDialogList?.size ?: 0) > 0) {
                    dialyDialog.show(mDialogList!![0])
                }
            } else {
                mDialogList = null
            }
        }

        viewModel.topicBannerSuccess.observe(this) {
            val defaultBanner = Banner(imageLocal = R.drawable.banner)
            val defaultList = mutableListOf(defaultBanner)

            bannerList.clear()
            bannerList.addAll(it?.success_value ?: defaultList)

            val defaultSmallBanner = Banner(imageLocal = R.drawable.icon_banner_small)
            smallBannerList.clear()

            val defaultSmallList = it?.single_banners ?: mutableListOf(it?.single_banner ?: defaultSmallBanner)
            smallBannerList.addAll(defaultSmallList)
            bannerSmallAdapter1.notifyDataSetChanged()
            bannerSmall.start()

            bannerAdapter1.notifyDataSetChanged()
            banner.start()
        }

        viewModel.homeRankCateSuccess.observe(this) {
            tlWeekly.removeAllTabs()
            rankCategoryList = it!!
            tlWeekly.addTab(tlWeekly.newTab().setText(getString(R.string.text_all)))
            it.forEach {
                tlWeekly.addTab(tlWeekly.newTab().setText(it.name))
            }
        }

        viewModel.homeRankingListSuccess.observe(this) {
            rankAdapter.submit(it!!.data)
        }

        viewModel.searchBarcodeSuccess.observe(this) {
            val url = "https://api.shop.example/product/" + it!!.productId
            WebviewFragment.show(this@HomeFragment, Triple(getString(R.string.text_product_detail), url, false))
        }

        viewModel.communityMainListSuccess.observe(this) {
            if (it!= null && !it.community.isNullOrEmpty()) {
                rvCommunity.show()
                llCommunityLayout.show()
                communityAdapter.clear()
                communityAdapter.submit(it.community)
            }
        }

        viewModel.followSaveSuccess.observe(this) {
            isFollow = !isFollow
            appCache.user = appCache.user
            clickPostion?.let {
                val items = mHomeRecommentAdapter.items!!
                items[it].is_follow = isFollow
                mHomeRecommentAdapter.notifyDataSetChanged()
            }
        }

        viewModel.deleteFollowSuccess.observe(this) {
            appCache.user = appCache.user
            isFollow = !isFollow
            clickPostion?.let {
                val items = mHomeRecommentAdapter.items!!
                items[it].is_follow = isFollow
                mHomeRecommentAdapter.notifyDataSetChanged()
            }
        }

        viewModel.communityHeartSaveSuccess.observe(this) {
            it?.let {
                val items = mHomeRecommentAdapter.items!!
                val heartCnt = items[clickPostion!!].heart_cnt
                if (it.save_type) {
                    items[clickPostion!!].is_heart = true
                    items[clickPostion!!].heart_cnt = heartCnt + 1
                } else {
                    items[clickPostion!!].is_heart = false
                    items[clickPostion!!].heart_cnt = heartCnt - 1
                }
                mHomeRecommentAdapter.notifyDataSetChanged()
            }
        }

        viewModel.communityCollectionSaveSuccess.observe(this) {
            it?.let {
                val items = mHomeRecommentAdapter.items!!
                val storeCnt = items[clickPostion!!].store_cnt
                if (it.save_type) {
                    items[clickPostion!!].is_store = true
                    items[clickPostion!!].store_cnt = storeCnt + 1
                } else {
                    items[clickPostion!!].is_store = false
                    items[clickPostion!!].store_cnt = storeCnt - 1
                }
                mHomeRecommentAdapter.notifyDataSetChanged()
            }
        }

        viewModel.getMessageNumSuccess.observe(this) {
            it?.let {
                if (it.total > 0) {
                    tvMsgNum.show()
                    tvMsgNum.text = it.total.toString()
                    ShortcutBadger.applyCount(appActivity, it.total)
                } else {
                    tvMsgNum.hide()
                    ShortcutBadger.removeCount(appActivity)
                }
            }
        }

        appEvent.releaseReviews.observe(this) {
            if (it == 0) {
                NewSearchCategoryFragment.show(this)
            }
        }

        appEvent.releaseArticle.observe(this) {
            if (it == 0) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this)
                } else {
                    CreateCommunityFragment.show(this, false to null)
                }
            }
        }
    }

    override fun setListener() {
        super.setListener()

        dialyDialog.onActionUrlListener = {
            if (!TextUtils.isEmpty(it.serverUrl)) {
                this@HomeFragment.onJump(it.serverUrl)
            }
        }

        dialyDialog.setOnDismissListener1 = setOnDismissListener@{
            if (!mVisible) return@setOnDismissListener
            mDialogList?.let {
                ++mDialogShowIndex
                if (mDialogList!!.size <= mDialogShowIndex) {
                    return@setOnDismissListener
                }
                dialyDialog.show(it[mDialogShowIndex])
            }
        }

        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            @SuppressLint("Range", "WrongConstant")
            override fun onPageSelected(position: Int) {
                val imgIdx = bannerList[position].imageLocal
                val colorIdx = if (imgIdx != 0) {
                    "#ffffff"
                } else {
                    bannerList[position].color
                }
                if (colorIdx == "#ffffff" || colorIdx == "#FFFFFF")
                    etSearchLayout.setBackgroundResource(R.drawable.bg_edittext_home_search)
                else
                    etSearchLayout.setBackgroundResource(R.drawable.bg_edittext_home_white_search)

                if (!colorIdx.isNullOrEmpty() && colorIdx.contains("#")) {
                    headerLayout.setBackgroundColor(Color.parseColor(colorIdx))
                    searchLayout.setBackgroundColor(Color.parseColor(colorIdx))
                    fake_statusbar_view.setBackgroundColor(Color.parseColor(colorIdx))

                    if (colorIdx != "#ffffff" && colorIdx != "#FFFFFF") {
                        val colors = intArrayOf(Color.parseColor(colorIdx), Color.WHITE)
                        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors).apply {
                            this.gradientType = GradientDrawable.RECTANGLE
                        }
                        bannerLayout.background = drawable
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        ivCommunityMore.setOnClickListener {
            val tab = appActivity.findViewById<BottomMenuView>(R.id.viewBottomMenu) as TabLayout
            tab.selectTabPos(3)
            appEvent.communityTabSelect.postValue(1)
        }

        rankingMore.setOnClickListener {
            NewRankListFragment.show(this@HomeFragment, "")
        }

        mHomeMenuAdapter.onItemClickListener = {
            if (it.url == "1" || it.url == "4" || it.url == "5") {
                if (appCache.user == null)
                    LoginActivity.showClose(this@HomeFragment)
                else {
                    if (!TextUtils.isEmpty(it.url)) {
                        this@HomeFragment.onJump(it.url, true)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(it.url)) {
                    this@HomeFragment.onJump(it.url, true)
                }
            }
        }

        tlWeekly.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position
                rankAdapter.clear()
                viewModel.homeRankingList.value = if (position == 0)
                    "0"
                else
                    rankCategoryList[position!! - 1].oneDep
            }

        })

        rankAdapter.setOnItemClickListener1 { id, position ->
            clickPostion = position
            ProductFragment.show(this@HomeFragment, id)
        }

        etSearch.setOnClickListener { SearchMainFragment.show(this@HomeFragment) }

        btSearch.setOnClickListener { SearchMainFragment.show(this@HomeFragment) }

        notiLayout.setOnClickListener {
            if (appCache.user == null) {
                LoginActivity.showClose(this@HomeFragment)
            } else {
                MessageFragment.show(this@HomeFragment)
            }
        }

        bannerAdapter1.onItemClickListener = { data: Banner, i: Int ->
            bannerAction(data, false)
        }

        bannerSmallAdapter1.onItemClickListener = { data: Banner, i: Int ->
            bannerAction(data, true)
        }

        refreshLayout.setOnRefreshListener {
            refreshData()
        }

        refreshLayout.setOnLoadMoreListener {
            // Counts of already loaded items per type, used to request the next page
            val items = mHomeRecommentAdapter.items
            var isTag = 0
            var isArticle = 0
            var isReview = 0
            items?.let {
                for (i in items) {
                    when (i.type) {
                        1 -> {
                            ++isArticle
                        }
                        2 -> {
                            ++isTag
                        }
                        3 -> {
                            ++isReview
                        }
                    }
                }
            }

            viewModel.getHomeRecommend.value = Triple(isTag, isArticle, isReview)
        }

        communityAdapter.setOnItemClickListener1 { item, position ->
            clickPostion = position
            CommunityDetailFragment.show(this@HomeFragment, item.idx)
        }

        communityAdapter.setOnAvatarClickListener {
            UserInfoFragment.show(this@HomeFragment, it)
        }

        mHomeRecommentAdapter.setOnItemClickListener { item, position, type ->
            clickPostion = position
            when (type) {
                1 -> {
                    ArticleDetailFragment.show(this@HomeFragment, item.id)
                }
                2 -> {
                    CommunityDetailFragment.show(this@HomeFragment, item.idx)
                }
                else -> {
                    ProductFragment.show(this@HomeFragment, item.productId)
                }
            }
        }

        mHomeRecommentAdapter.setOnUserClickListener {
            UserInfoFragment.show(this@HomeFragment, it.mem_No)
        }

        mHomeRecommentAdapter.setOnFollowerClickListener { memNo, idx, is_follow ->
            isFollow = is_follow
            clickPostion = memNo
            if (appCache.user != null) {
                if (is_follow)
                    viewModel.deleteFollow.value = idx
                else
                    viewModel.followSave.value = idx
            } else
                LoginActivity.showClose(this@HomeFragment)
        }

        mHomeRecommentAdapter.setOnHeartClickListener { position, idx ->
            clickPostion = position
            if (appCache.user != null) {
                viewModel.communityHeartSave.value = idx
            } else
                LoginActivity.showClose(this@HomeFragment)
        }

        mHomeRecommentAdapter.setOnCollectClickListener { position, idx ->
            clickPostion = position
            if (appCache.user != null) {
                viewModel.communityCollectionSave.value = idx
            } else
                LoginActivity.showClose(this@HomeFragment)
        }

        ivGoTop.setOnClickListener {
            scrollView.smoothScrollTo(0,0)
            ivGoTop.hide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(AppConst.RxBusTag.MESSAGE_EXTRAS, messageRx)
        RxBus.get().unregister(AppConst.RxBusTag.MESSAGE_TOTAL_NUM, messageNumRx)
    }
}
