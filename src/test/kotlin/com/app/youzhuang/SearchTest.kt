/*
 * Exercises search, category browsing, rankings and the recommendation screen inside MainActivity
 * against the seeded server. Tests push a fragment with its show function or tap a button, then
 * drive it by typing, IME actions, tab selections and the more button. They poll with
 * driver.waitFor until the adapters hold the expected product ids, names or counts. The helpers
 * read from the current top fragment, so each call sees whichever screen is on top at that moment.
 */
package com.app.youzhuang

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.models.Product
import com.app.youzhuang.models.Rank
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.adapters.NewProductAdapter
import com.app.youzhuang.views.adapters.ProductRankAdapter
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetailFragment
import com.app.youzhuang.views.fragment.product.NewCommentProductFragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import com.app.youzhuang.views.fragment.rank.NewForYouFragment
import com.app.youzhuang.views.fragment.rank.NewRankListFragment
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.fragment.search.SearchMainFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer.Companion.obj

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

    private val main get() = driver.activity as MainActivity
    private fun top(): Fragment? = main.navController.top()
    private fun list(id: Int) = top()!!.requireView().findViewById<RecyclerView>(id)
    /**
     * Selects the tab at index, then calls driver.settle before the caller starts polling; the !!
     * fails if there is no tab at that index.
     */
    private fun tab(id: Int, index: Int) = top()!!.requireView().findViewById<TabLayout>(id).getTabAt(index)!!.select().also { driver.settle() }

    private fun search(keyword: String) {
        driver.type("etSearch", keyword)
        // The keyword is submitted by sending the IME search action to the same field after
        // typing.
        driver.editorAction("etSearch", EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aKeywordFindsProductsPostsAndUsersThatOpenTheirScreens() {
        driver.openMain()
        driver.click("btSearch")
        assertTrue(driver.waitFor { top() is SearchMainFragment && list(R.id.rvHot).adapter!!.itemCount == 3 })
        // An empty keyword is answered with a prompt toast instead of results.
        search("")
        assertEquals("搜索产品、笔记、用户", ShadowToast.getTextOfLatestToast())
        // Clicked by its displayed text; the search it starts returns six results and becomes the
        // history entry.
        driver.click("防晒")
        assertTrue(driver.waitFor { list(R.id.rvResult).adapter!!.itemCount == 6 })
        assertEquals("防晒", (driver.find("tvHistory") as TextView).text.toString())
        // Result rows carry a type prefix before the name, and clicking one opens that type's
        // screen.
        driver.click("产品：清透防晒乳")
        assertTrue(driver.waitFor { top() is ProductFragment })
        driver.back()
        search("护肤")
        assertTrue(driver.waitFor { list(R.id.rvResult).adapter!!.itemCount == 2 })
        driver.click("笔记：干皮冬天怎么护肤")
        assertTrue(driver.waitFor { top() is CommunityDetailFragment })
        driver.back()
        search("达人")
        assertTrue(driver.waitFor { list(R.id.rvResult).adapter!!.itemCount == 1 })
        driver.click("用户：护肤达人")
        assertTrue(driver.waitFor { top() is UserInfoFragment })
        // drop(6) skips the first six rows, so only the later entries are compared, in search
        // order; equality with three keywords means the table holds nine rows.
        assertEquals(listOf("防晒", "护肤", "达人"), driver.server.table("searches").drop(6).map { it.get("keyword").asString })
    }

    @Test
    fun categorySearchPagesFiltersAndOpensTheProductOrTheReviewWriter() {
        driver.openMain()
        NewSearchCategoryFragment.show(main.navController, 1)
        val products = { (list(R.id.rvProduct).adapter as NewProductAdapter).items.orEmpty() }
        // The first page holds 10 products; the more button adds the remaining 3.
        assertTrue(driver.waitFor { products().size == 10 })
        driver.click("btMore")
        assertTrue(driver.waitFor { products().size == 13 })
        tab(R.id.tlCategory, 3)
        // Tab index 3 narrows the list to ids 3, 6, 9 and 12.
        assertTrue(driver.waitFor { products().map(Product::productId) == listOf(3, 6, 9, 12) })
        search("儿童")
        assertTrue(driver.waitFor { products().map(Product::productName) == listOf("儿童防晒霜") })
        list(R.id.rvProduct).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(driver.waitFor { top() is ProductFragment })

        // Shown without a category argument, the same screen opens the review writer instead of
        // the product page when a row is tapped.
        NewSearchCategoryFragment.show(main.navController)
        assertTrue(driver.waitFor { top() is NewSearchCategoryFragment && products().size == 10 })
        list(R.id.rvProduct).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(driver.waitFor { top() is NewCommentProductFragment })
    }

    @Test
    fun rankingsByCategorySkinAndAgePageAndOpenTheProduct() {
        driver.openMain()
        NewRankListFragment.show(main.navController, "")
        val ranks = { (list(R.id.rvRank).adapter as ProductRankAdapter).items.orEmpty() }
        assertTrue(driver.waitFor { ranks().size == 10 })
        driver.click("btMore")
        assertTrue(driver.waitFor { ranks().size == 13 })
        tab(R.id.tlCategory, 3)
        // Sorted before comparing, so the ranking's own order does not matter.
        assertTrue(driver.waitFor { ranks().map(Rank::productId).sorted() == listOf(3, 6, 9, 12) })
        tab(R.id.tlKind, 1)
        // Recomputes from the server's products table the ids whose category is the string 13 and
        // whose skin array is positive at index 2 × skin; for example, skin 0 reads index 0 and
        // skin 1 reads index 2.
        val skinGood = { skin: Int -> driver.server.table("products").filter { it.get("category").asString == "13" && it.getAsJsonArray("skin")[2 * skin].asInt > 0 }.map { it.get("productId").asInt }.toSet() }
        // Compared as sets; this check runs before any group tab is chosen, and the next one after
        // group tab 1.
        assertTrue(driver.waitFor { ranks().map(Rank::productId).toSet() == skinGood(0) })
        tab(R.id.tlGroup, 1)
        assertTrue(driver.waitFor { ranks().map(Rank::productId).toSet() == skinGood(1) })
        tab(R.id.tlKind, 2)
        // Kind tab 2 expects fixed ids, {1, 2, 3, 4}, which group tab 1 then narrows to {1, 4, 5}.
        assertTrue(driver.waitFor { ranks().map(Rank::productId).toSet() == setOf(1, 2, 3, 4) })
        tab(R.id.tlGroup, 1)
        assertTrue(driver.waitFor { ranks().map(Rank::productId).toSet() == setOf(1, 4, 5) })
        list(R.id.rvRank).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(driver.waitFor { top() is ProductFragment })
    }

    @Test
    fun forYouShowsTheRecommendedTheViewedTheHowAboutPagesAndHotSearches() {
        // The seeded browse of product 5 by user 2 is what fills the recent list checked below.
        driver.server.table("browses").add(obj("user" to 2, "product" to 5))
        driver.openMain()
        NewForYouFragment.show(main.navController)
        assertTrue(driver.waitFor { (driver.find("tvProfile") as TextView?)?.text == "阿妆 的专属推荐" })
        // These lists are read without polling, once the profile text has appeared.
        assertEquals(listOf(5), (list(R.id.rvRecent).adapter as NewProductAdapter).items!!.map(Product::productId))
        val forYou = (list(R.id.rvForYou).adapter as NewProductAdapter).items!!
        // Only membership is checked: the list must be non-empty and hold no id outside these
        // five.
        assertTrue(forYou.isNotEmpty() && forYou.all { it.productId in listOf(2, 5, 8, 11, 13) })
        assertEquals(3, top()!!.requireView().findViewById<ViewPager>(R.id.vpHowAbout).adapter!!.count)
        assertEquals(3, list(R.id.rvHot).adapter!!.itemCount)
        // The new-products list must hold the six highest ids in descending order, 13 down to 8.
        assertTrue(driver.waitFor { (list(R.id.rvNew).adapter as NewProductAdapter).items?.map(Product::productId) == listOf(13, 12, 11, 10, 9, 8) })
        list(R.id.rvRecent).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(driver.waitFor { top() is ProductFragment })
    }
}
