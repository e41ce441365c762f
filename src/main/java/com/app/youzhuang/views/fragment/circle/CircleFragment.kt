/*
 * Hosts the circle tab as a ViewPager of three child pages tied to a tab indicator, with sign-in
 * and search buttons. initView builds the pager, setListener wires the buttons, and observeData
 * subscribes to RxBus message extras and app events that navigate to other screens. The messageRx
 * subscription made in observeData is unregistered in onDestroy, so observeData has to have run
 * first or the lateinit access throws.
 */
package com.app.youzhuang.views.fragment.circle

import android.support.core.annotations.LayoutId
import android.support.core.extensions.addArgs
import android.support.core.extensions.initStatusBar
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.app.RxBus
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.extensions.Jump
import com.app.youzhuang.models.MessageExtras
import com.app.youzhuang.viewmodels.RankViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.PageFragmentAdapter
import com.app.youzhuang.views.fragment.check.CheckFragment
import com.app.youzhuang.views.fragment.community.CreateCommunityFragment
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.fragment.search.SearchCircleFragment
import com.app.youzhuang.widgets.indicator.TabPagerIndicator
import com.google.android.material.tabs.BottomMenuView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * 圈子
 */
@LayoutId(R.layout.fragment_circle)
@ActionBarOptions(visible = false)
@MainBottomBarOption(visible = true)
class CircleFragment : AppFragment<RankViewModel>() {

    /**
     * Assigned in observeData and kept so onDestroy can hand the same observable back to RxBus for
     * unregistering.
     */
    lateinit var messageRx: Observable<MessageExtras>

    private lateinit var vpAdapter: PageFragmentAdapter

    override fun initView() {
        super.initView()
        // The placeholder status bar view is tinted here, and initStatusBar is then applied to
        // that same view.
        view!!.findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(this.appActivity, R.color.color_f4f4f4))
        initStatusBar(view!!.findViewById<View>(R.id.fake_statusbar_view))
        initViewPager()
    }

    override fun setListener() {
        super.setListener()
        // Both buttons use the same gate: with no cached user they open LoginActivity instead of
        // the target screen.
        view!!.findViewById<ImageButton>(R.id.ivSign).setOnClickListener {
            if (this.appCache.user == null) {
                LoginActivity.showClose(this)
            } else {
                CheckFragment.show(this)
            }
        }
        view!!.findViewById<ImageView>(R.id.btSearch).setOnClickListener {
            if (this.appCache.user == null) {
                LoginActivity.showClose(this)
            } else {
                SearchCircleFragment.show(this)
            }
        }
    }


    override fun observeData() {
        super.observeData()
        messageRx = RxBus.get().register(AppConst.RxBusTag.MESSAGE_EXTRAS, MessageExtras::class.java)
        // Handling is moved to the main thread because it reads views and navigates. Errors go to
        // an empty consumer and are dropped.
        messageRx.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<MessageExtras> {
            // Only handle the message while the circle tab is selected
            val select = appActivity.findViewById<BottomMenuView>(R.id.viewBottomMenu).getSelectedTabPosition() == 1
            if (select) {
                it.Jump(this, this.appCache)
            }
        }, Consumer<Throwable> { })
        // releaseReviews and releaseArticle act only on the value 1; any other value is ignored.
        this.appEvent.releaseReviews.observe(this, {
            if (it == 1) {
               NewSearchCategoryFragment.show(this)
            }
        })
        this.appEvent.releaseArticle.observe(this, {
            if (it == 1) {
                // Unlike the reviews path above, creating a post needs a logged-in user first.
                if (this.appCache.user == null) {
                    LoginActivity.showClose(this)
                } else {
                    CreateCommunityFragment.show(this, false to null)
                }
            }
        })

        // Every emission, whatever its value, switches the pager to index 2, which is the
        // carefully chosen page added third in initViewPager.
        this.appEvent.circleTab1Select.observe(this, {
            view!!.findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(2)
        })
    }


    /**
     * The order of addFrag calls fixes the page indexes at 0, 1 and 2; circleTab1Select depends on
     * index 2.
     */
    private fun initViewPager() {
        vpAdapter = PageFragmentAdapter(childFragmentManager)
        vpAdapter.addFrag(CircleWelfareFragment(), getString(R.string.tab_circle_welfare))
        vpAdapter.addFrag(CircleOfTalentFragment(), getString(R.string.tab_talent_circle))
        // CarefullyChosenFragment receives a bundle built from false as its arguments.
        vpAdapter.addFrag(CarefullyChosenFragment().addArgs(false.toBundle()), getString(R.string.tab_carefully_chosen))
        view!!.findViewById<ViewPager>(R.id.mViewPager).adapter = vpAdapter
        view!!.findViewById<TabPagerIndicator>(R.id.mTabLayout).setViewPager(view!!.findViewById<ViewPager>(R.id.mViewPager))
        view!!.findViewById<TabPagerIndicator>(R.id.mTabLayout).overScrollMode = View.OVER_SCROLL_NEVER

        // The limit equals the page count (3 here), so every page is kept alive while swiping
        // between them.
        view!!.findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = vpAdapter.count
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the bus observable created in observeData for the MESSAGE_EXTRAS tag.
        RxBus.get().unregister(AppConst.RxBusTag.MESSAGE_EXTRAS, messageRx)

    }


}
