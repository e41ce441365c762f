/*
 * Robolectric tests of the home screen through AppDriver. They cover banners, menu, weekly ranking
 * and feed, load-more and refresh paging, and login prompts for guests. They also cover like,
 * collect and follow, the unread badge and push alias, daily pop-ups, push-opened screens, and
 * whether opening rows affects other lists. startLoggedIn logs in and stamps both daily pop-up
 * slots with today's date before starting MainActivity. The pop-up test skips it and logs in
 * directly, so it sees the pop-ups.
 */
package com.app.youzhuang

import android.support.core.di.DependenceContext
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.app.youzhuang.app.RxBus
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.utils.Utils
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.dialogs.DialyDialog
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetail1Fragment
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetailFragment
import com.app.youzhuang.views.fragment.product.Product1Fragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.views.fragment.search.SearchMainFragment
import com.app.youzhuang.views.fragment.topic.TopicListFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val driver = AppDriver()
    private val appCache get() = DependenceContext.sInstance.get(AppCache::class.java)

    @After
    fun tearDown() = driver.close()

    private fun list(id: Int) = driver.activity.findViewById<RecyclerView>(id)
    /**
     * Waits until the feed row is bound, then returns its item view; if it never is, the !!
     * throws.
     */
    private fun feedRow(position: Int): View {
        driver.waitFor { list(R.id.rvHomeRecomment).findViewHolderForAdapterPosition(position) != null }
        return list(R.id.rvHomeRecomment).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun startLoggedIn(phone: String = "13800000001", password: String = "secret1"): MainActivity {
        driver.login(phone, password)
        appCache.setDialyShowIndex(1, Utils.getDateWithoutTimeUsingFormat())
        appCache.setDialyShowIndex(2, Utils.getDateWithoutTimeUsingFormat())
        return driver.start(MainActivity::class.java)
    }

    @Test
    fun showsBannersMenuRankingAndFeed() {
        driver.start(MainActivity::class.java)
        // A guest start shows a dialog first, and tvLater closes it so the feed can be read.
        driver.click("tvLater")
        // The first feed page holds 6 rows. The menu has 5 entries, and the ranking has 4 tabs and
        // 10 rows.
        assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount == 6 })
        assertEquals(5, list(R.id.mHomeMenu).adapter!!.itemCount)
        assertEquals(listOf("全部", "面霜", "精华", "防晒"), driver.activity.findViewById<TabLayout>(R.id.tlWeekly).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text } })
        assertEquals(10, list(R.id.rvWeekly).adapter!!.itemCount)

        // Selecting the fourth ranking tab filters the ranking down to 4 rows.
        driver.activity.findViewById<TabLayout>(R.id.tlWeekly).getTabAt(3)!!.select()
        assertTrue(driver.waitFor { list(R.id.rvWeekly).adapter!!.itemCount == 4 })
    }

    @Test
    fun loadMoreAddsTheNextPageOfEachKind() {
        driver.start(MainActivity::class.java)
        driver.click("tvLater")
        assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount == 6 })
        val refresh = driver.activity.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
        // loadMore on the refresh layout adds a second page of 6.
        refresh.loadMore()
        assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount == 12 })
    }

    @Test
    fun aGuestIsAskedToLogInForFeedActions() {
        driver.start(MainActivity::class.java)
        // The guest dialog has a btAction button, which another test uses to reach the login form.
        assertTrue(driver.dialog?.findViewById<View>(R.id.btAction) != null)
        driver.click("tvLater")
        assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount > 0 })
        // As a guest, the feed heart and the 肌肤测试 entry each open the login screen, which ivClose
        // closes. Search stays open to guests.
        feedRow(0).findViewById<View>(R.id.tvHeart).performClick()
        assertTrue(driver.waitFor { driver.activity is LoginActivity })
        driver.click("ivClose")
        driver.click("肌肤测试")
        assertTrue(driver.waitFor { driver.activity is LoginActivity })
        driver.click("ivClose")
        driver.click("搜索")
        assertTrue(driver.waitFor { (driver.activity as MainActivity).navController.top() is SearchMainFragment })
    }

    @Test
    fun likeCollectAndFollowFollowTheServer() {
        startLoggedIn("13800000003", "secret3")
        assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount > 0 })
        feedRow(0).findViewById<View>(R.id.tvHeart).performClick()
        // User 3's like lifts the count from 5 to 6, and a second tap brings it back to 5.
        assertTrue(driver.waitFor { feedRow(0).findViewById<TextView>(R.id.tvHeart).text == "6" })
        assertEquals(1, driver.server.count("hearts", 1))
        feedRow(0).findViewById<View>(R.id.tvCollect).performClick()
        assertTrue(driver.waitFor { feedRow(0).findViewById<TextView>(R.id.tvCollect).text == "1" })
        feedRow(0).findViewById<View>(R.id.btFollow).performClick()
        // The follow is stored for 3 and 1, and the button then reads 已关注.
        assertTrue(driver.waitFor { driver.server.has("follows", 3, 1) })
        assertTrue(driver.waitFor { feedRow(0).findViewById<TextView>(R.id.btFollow).text == "已关注" })
        feedRow(0).findViewById<View>(R.id.tvHeart).performClick()
        assertTrue(driver.waitFor { feedRow(0).findViewById<TextView>(R.id.tvHeart).text == "5" })
    }

    @Test
    fun showsTheUnreadCountAndSetsThePushAlias() {
        startLoggedIn()
        val count = driver.activity.findViewById<TextView>(R.id.tvMsgNum)
        assertTrue(driver.waitFor { count.visibility == View.VISIBLE && count.text == "3" })
        // The push alias is the user's id as a string.
        assertEquals("1", JPushInterface.alias)
        // Posting 2 with 0 on RxBus sets the unread count to zero, which hides the badge.
        RxBus.get().post(2, 0)
        assertTrue(driver.waitFor { count.visibility == View.GONE })
    }

    @Test
    fun popUpsShowOneAfterAnotherOncePerDay() {
        driver.login("13800000001", "secret1")
        driver.start(MainActivity::class.java)
        // A DialyDialog shows on its own at start.
        assertTrue(driver.waitFor { ShadowDialog.getLatestDialog() is DialyDialog && ShadowDialog.getLatestDialog().isShowing })
        // tvHidden on the first pop-up stores today for slot 1, and the second pop-up follows.
        // tvClose closes that one and leaves slot 2 empty.
        driver.click("tvHidden")
        assertTrue(driver.waitFor { driver.dialog is DialyDialog })
        assertEquals(Utils.getDateWithoutTimeUsingFormat(), appCache.getDialyShowIndex(1))
        driver.click("tvClose")
        assertTrue(driver.waitFor { driver.dialog == null })
        assertEquals("", appCache.getDialyShowIndex(2))
    }

    @Test
    fun anOpenedPushOpensTheScreenItNamesTakingTurnsBetweenItsTwoScreens() {
        startLoggedIn()
        // The same push opened twice lands first on Product1Fragment, then on ProductFragment. A
        // push whose first argument is 1 opens CommunityDetail1Fragment.
        driver.push("3", "2")
        assertTrue(driver.waitFor { top() is Product1Fragment })
        driver.back()
        driver.push("3", "2")
        assertTrue(driver.waitFor { top() is ProductFragment })
        driver.back()
        driver.push("1", "2")
        assertTrue(driver.waitFor { top() is CommunityDetail1Fragment })
    }

    @Test
    fun theFeedPagesOnScrollAndARefreshStartsOverWithoutCopies() {
        startLoggedIn("13800000002", "secret2")
        assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount == 6 && list(R.id.rvCommunity).adapter!!.itemCount == 3 })
        // the review of a writer this user follows says so
        assertEquals("已关注", feedRow(4).findViewById<TextView>(R.id.btFollow).text)
        // Each scroll to the bottom adds a page of 6 feed rows.
        for (rows in listOf(12, 18, 24)) {
            driver.scroll("scrollView")
            assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount == rows })
        }
        // After three pages the go-to-top button shows. A refresh returns the feed to its first 6
        // rows, and the community list keeps 3 rows with no copies.
        assertTrue(driver.waitFor { driver.find("ivGoTop") != null })
        driver.refresh("refreshLayout")
        assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount == 6 })
        assertEquals(3, list(R.id.rvCommunity).adapter!!.itemCount)
    }

    @Test
    fun theCommunityListComesBackAfterLoggingInAndTheSmallBannerOpensTheTopics() {
        driver.start(MainActivity::class.java)
        driver.click("btAction")
        driver.type("etPhone", "13800000001")
        driver.type("etPassword", "secret1")
        driver.click("btLogin")
        // Logging in from the guest dialog's btAction returns to MainActivity, where the community
        // list loads 3 rows.
        assertTrue(driver.waitFor { driver.activity is MainActivity && list(R.id.rvCommunity).adapter!!.itemCount == 3 })
        driver.click("bannerSmall")
        assertTrue(driver.waitFor { top() is TopicListFragment })
    }

    @Test
    fun anOpenedRowsPositionUpdatesNoOtherOrNewerList() {
        startLoggedIn()
        val rank = list(R.id.rvWeekly)
        assertTrue(driver.waitFor { rank.adapter!!.itemCount == 10 && list(R.id.rvHomeRecomment).adapter!!.itemCount == 6 })
        // The ninth ranking row is opened first. The steps that follow check that actions
        // elsewhere raise no toast once the ranking shrinks to 4 rows.
        rank.scrollToPosition(8)
        driver.waitFor { rank.findViewHolderForAdapterPosition(8) != null }
        rank.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        assertTrue(driver.waitFor { top() is ProductFragment })
        driver.back()
        driver.activity.findViewById<TabLayout>(R.id.tlWeekly).getTabAt(3)!!.select()
        assertTrue(driver.waitFor { rank.adapter!!.itemCount == 4 })
        // a product opened elsewhere is added to the wishlist with the ranking showing fewer rows
        ProductFragment.show((driver.activity as MainActivity).navController, 2)
        assertTrue(driver.waitFor { top() is ProductFragment && driver.find("btAdd") != null })
        // Toasts are cleared, so a null latest toast after settling means the wishlist add raised
        // none.
        ShadowToast.reset()
        driver.click("btAdd")
        assertTrue(driver.waitFor { driver.server.has("wishlist", 1, 2) })
        driver.settle()
        assertNull(ShadowToast.getTextOfLatestToast())
        driver.back()
        // a post opened from the feed's second page is liked: the community list above is shorter
        driver.scroll("scrollView")
        assertTrue(driver.waitFor { list(R.id.rvHomeRecomment).adapter!!.itemCount == 12 })
        // The eighth feed row, on the second page, opens a post whose like count goes from 2 to 3,
        // again with no toast.
        feedRow(7).performClick()
        assertTrue(driver.waitFor { top() is CommunityDetailFragment && (driver.find("tvHeart") as TextView?)?.text == "2" })
        driver.click("tvHeart")
        assertTrue(driver.waitFor { (driver.find("tvHeart") as TextView).text == "3" })
        driver.settle()
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    private fun top() = (driver.activity as MainActivity).navController.top()
}
