/*
 * Robolectric tests of the circle tab, driven through AppDriver. They cover the paged deal grid
 * and the guest login guard, a coupon product's details, share and link, liking and replying to
 * curated reviews, search history and price sorting, and opening a review by id. Each test opens
 * the main screen, logged in or not, and finds views by resource entry name; tearDown closes the
 * driver after every test.
 */
package com.app.youzhuang

import android.support.core.di.DependenceContext
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.ShareSDK
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.dialogs.ProductReplyDialog
import com.app.youzhuang.views.fragment.circle.CircleCommentDetailsFragment
import com.app.youzhuang.views.fragment.product.CircleProductFragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.views.fragment.search.SearchCircleFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CircleTest {
    private val driver = AppDriver()
    private val appCache get() = DependenceContext.sInstance.get(AppCache::class.java)

    @After
    fun tearDown() = driver.close()

    private val main get() = driver.activity as MainActivity
    private fun top(): Fragment? = main.navController.top()
    /**
     * Looks a view up by its id's entry name, the same string form that the driver's click and
     * type helpers take; the result is null when the view is not found.
     */
    private fun <T : View> shown(id: Int): T? = driver.find(driver.activity.resources.getResourceEntryName(id)) as T?

    private fun openCircle(login: Boolean = true) {
        // A null phone opens the main screen as a guest.
        driver.openMain(if (login) "13800000002" else null)
        driver.click("圈子")
    }

    /** The deals shown in the grid now on screen. */
    private fun deals(): List<String> {
        // With no grid on screen this gives an empty list, so waitFor conditions on it simply stay
        // false.
        val grid = shown<GridView>(R.id.mStaggeredGridView) ?: return emptyList()
        return (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as com.app.youzhuang.models.Welfare).title }
    }

    @Test
    fun theCircleTabPagesDealsAndGuardsItsButtons() {
        openCircle(login = false)
        // The first page holds 10 deals. Selecting the last row brings the next page, which adds 2
        // more for 12.
        assertTrue(driver.waitFor { deals().size == 10 })
        val grid = shown<GridView>(R.id.mStaggeredGridView)!!
        grid.setSelection(9)
        driver.settle()
        assertTrue(driver.waitFor { deals().size == 12 })
        // As a guest, ivSign leads to the login screen.
        driver.click("ivSign")
        assertTrue(driver.waitFor { driver.activity is LoginActivity })
    }

    @Test
    fun aCouponProductShowsItsDetailsSharesAndLinks() {
        openCircle()
        assertTrue(driver.waitFor { deals().isNotEmpty() })
        val grid = shown<GridView>(R.id.mStaggeredGridView)!!
        grid.getChildAt(0).performClick()
        assertTrue(driver.waitFor { top() is CircleProductFragment && shown<TextView>(R.id.tvProductName)?.text == "水润面霜限时特惠" })
        // Only the digits of the price text are compared, so any symbols or labels around them do
        // not matter.
        assertEquals("99", shown<TextView>(R.id.tvOptimalPrice)!!.text.toString().filter { it.isDigit() })
        driver.click("ivRightImg")
        driver.click("ll_wechat")
        // Checks the title of the last entry in ShareSDK.shares, which is the store name rather
        // than the product name.
        assertTrue(driver.waitFor { ShareSDK.shares.lastOrNull()?.title == "优妆旗舰店" })
        driver.click("toProduct")
        assertTrue(driver.waitFor { top() is ProductFragment })
    }

    @Test
    fun curatedReviewsAreLikedAndRepliedTo() {
        openCircle()
        // Switches the pager straight to its third page without going through a tab.
        driver.activity.findViewById<ViewPager>(R.id.mViewPager).currentItem = 2
        assertTrue(driver.waitFor { (shown<RecyclerView>(R.id.rvComment)?.adapter?.itemCount ?: 0) == 10 })
        val list = shown<RecyclerView>(R.id.rvComment)!!
        driver.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvHeart).performClick()
        // The like is checked in the server's review_hearts table rather than on screen.
        assertTrue(driver.waitFor { driver.server.count("review_hearts", 1) == 1 })
        // the second row's replies: the reply and its removal show in the dialog and on that row
        fun count(position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.tvComment)?.text
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvComment).performClick()
        assertTrue(driver.waitFor { driver.dialog is ProductReplyDialog })
        val dialog = driver.dialog!!
        // The reply is sent through the editor action, as the keyboard's send key would.
        dialog.findViewById<EditText>(R.id.etReply).apply { setText("同款") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(driver.waitFor { driver.server.table("reviews").any { it.get("content").asString == "同款" } })
        val replies = dialog.findViewById<RecyclerView>(R.id.rvReply)
        // The row's tvComment text is its reply count. It goes from 0 to 1 after the reply and
        // back to 0 after the removal, while the first row stays at 0 throughout.
        assertTrue(driver.waitFor { replies.findViewHolderForAdapterPosition(0) != null && count(1) == "1" })
        replies.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvDelete).performClick()
        // A second tvDelete, found through the driver, confirms the removal.
        driver.click("tvDelete")
        assertTrue(driver.waitFor { replies.adapter!!.itemCount == 0 && count(1) == "0" })
        assertEquals("0", count(0))
    }

    @Test
    fun circleSearchKeepsTenNewestKeysAndSortsDealsByPrice() {
        openCircle()
        driver.click("btSearch")
        assertTrue(driver.waitFor { top() is SearchCircleFragment })
        (1..11).forEach { driver.type("etSearch", "k$it"); driver.editorAction("etSearch", EditorInfo.IME_ACTION_SEARCH) }
        driver.type("etSearch", "k5")
        driver.editorAction("etSearch", EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), appCache.searchHistoryCarefullyChosenList)
        driver.type("etSearch", "防晒")
        driver.editorAction("etSearch", EditorInfo.IME_ACTION_SEARCH)
        assertTrue(driver.waitFor { deals().size == 4 })
        // The first sort tap orders the four deals one way by price, and the second tap reverses
        // that order.
        driver.click("btnSort2")
        assertTrue(driver.waitFor { deals() == listOf("儿童防晒特价", "防晒喷雾大促", "户外防晒", "防晒三件套") })
        driver.click("btnSort2")
        assertTrue(driver.waitFor { deals() == listOf("防晒三件套", "户外防晒", "防晒喷雾大促", "儿童防晒特价") })
    }

    @Test
    fun aCuratedReviewOpensByItsId() {
        openCircle()
        // Opens the review with id 3 straight through the navigation controller, without going
        // through a list.
        CircleCommentDetailsFragment.show(main.navController, "3")
        assertTrue(driver.waitFor { shown<TextView>(R.id.tvContent)?.text == "吸收很快" })
    }
}
