/*
 * Drives the skin-test screens end to end under Robolectric through AppDriver, which runs the app
 * against a stub server whose tables tests can seed and read. Each test opens the hub first, then
 * taps views by id name or visible text and polls with waitFor until the main nav controller's top
 * fragment and the shown texts match. The helpers top, shown and text always read whatever the
 * driver currently finds on screen, so they return null while a view is hidden or not yet built.
 * tearDown stops the stub server after every test.
 */
package com.app.youzhuang

import cn.sharesdk.framework.ShareSDK
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.fragment.skin_test.ChooseSkinTypeFragment
import com.app.youzhuang.views.fragment.skin_test.SkinReportFragment
import com.app.youzhuang.views.fragment.skin_test.SkinTestFragment
import com.app.youzhuang.views.fragment.skin_test.TestResultFragment
import com.app.youzhuang.views.fragment.skin_test.TestingFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer.Companion.obj

@RunWith(RobolectricTestRunner::class)
class SkinTestTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver and stub server,
     * and seeded rows never carry over.
     */
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

    private val main get() = driver.activity as MainActivity
    private fun top(): Fragment? = main.navController.top()
    /**
     * driver.find matches views by resource entry name or by text, so the id is turned into its
     * entry name first; the cast is unchecked, so a wrong T fails only where the view is used.
     */
    private fun <T : View> shown(id: Int): T? = driver.find(driver.activity.resources.getResourceEntryName(id)) as T?
    private fun text(id: Int) = shown<TextView>(id)?.text?.toString()

    /**
     * Waiting for the "mypage/skin" request as well as the fragment means later assertions see the
     * hub after its scores arrived, not its initial texts.
     */
    private fun openHub() {
        driver.openMain()
        SkinTestFragment.show(main.navController)
        assertTrue(driver.waitFor { top() is SkinTestFragment && "mypage/skin" in driver.server.requests })
    }

    @Test
    fun aQuickChoiceSavesTheRangesMidpointAndTheHubShowsItsType() {
        openHub()
        // With no saved score the hub offers 立即测试; after a choice it reads 重新测试.
        assertEquals("立即测试", text(R.id.button1))
        driver.click("button1")
        // The confirm button stays disabled until one of the two listed types is tapped.
        assertTrue(driver.waitFor { top() is ChooseSkinTypeFragment && (shown<RecyclerView>(R.id.rvSkinType)?.adapter?.itemCount ?: 0) == 2 })
        assertFalse(shown<View>(R.id.btDetermine)!!.isEnabled)
        driver.click("干性")
        driver.click("btDetermine")
        assertTrue(driver.waitFor { top() is SkinTestFragment && text(R.id.textView1) == "干性" && text(R.id.button1) == "重新测试" })
        // single() also fails if the choice stored more than one row.
        assertEquals(5, driver.server.table("skin_scores").single().get("score").asInt)
        driver.click("btCheck")
        // With only one test scored, the full report is refused with a dialog message instead of
        // opening.
        assertEquals("请先完成皮肤测试", driver.dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString())
    }

    @Test
    fun theQuestionnaireScoresTheAnswersAndShowsTheResult() {
        openHub()
        // Opens the questionnaire directly with argument 2, whose questions start with 泛红问题.
        TestingFragment.show(main.navController, 2)
        assertTrue(driver.waitFor { text(R.id.tvQuestion)?.startsWith("泛红问题1") == true })
        driver.click("tvNext")
        // No waitFor here: tvNext without an answer must leave the first question in place.
        assertTrue(text(R.id.tvQuestion)!!.startsWith("泛红问题1"))
        driver.click("C. 经常")
        driver.click("tvNext")
        assertTrue(driver.waitFor { text(R.id.tvQuestion)?.startsWith("泛红问题2") == true })
        driver.click("A. 从不")
        // Going back and forward again lets the answer to question 2 be replaced, A by D.
        driver.click("tvPrevious")
        assertTrue(driver.waitFor { text(R.id.tvQuestion)?.startsWith("泛红问题1") == true })
        driver.click("tvNext")
        assertTrue(driver.waitFor { text(R.id.tvQuestion)?.startsWith("泛红问题2") == true })
        driver.click("D. 总是")
        driver.click("tvNext")
        assertTrue(driver.waitFor { text(R.id.tvQuestion)?.startsWith("泛红问题3") == true })
        driver.click("B. 偶尔")
        driver.click("btComment")
        assertTrue(driver.waitFor { top() is TestResultFragment && text(R.id.tvSkinResult) == "耐受" })
        // The 9 counts only the final answer to question 2; if A to D count 1 to 4, C, D and B
        // give 3 + 4 + 2 = 9.
        assertEquals("9", text(R.id.tvScore))
        // The scale shows two bands, 3-7 and 8-12, with markers 3, 7 and 12; the score 9 lies in
        // the 8-12 band, which is shown as 耐受.
        assertEquals(listOf("3-7分", "8-12分", "3", "7", "12"), listOf(R.id.tvSkinNote, R.id.tvSkinNote1, R.id.tvStartScore, R.id.tvCenterScore, R.id.tvEndScore).map { text(it) })
    }

    @Test
    fun theFullReportOpensOnceAllFourTestsHaveScores() {
        (1..4).forEach { driver.server.table("skin_scores").add(obj("user" to 2, "test" to it, "score" to 4 + it)) }
        // The seeded rows give user 2 scores 5, 6, 7 and 8 for tests 1 to 4, so btCheck opens the
        // report instead of the refusal dialog.
        openHub()
        driver.click("btCheck")
        assertTrue(driver.waitFor { top() is SkinReportFragment && text(R.id.tvResult4)?.contains("紧致") == true })
        assertTrue(text(R.id.tvResult1)!!.contains("干性"))
    }

    @Test
    fun theReportSavesAsAPictureAndSharesThatPicture() {
        (1..4).forEach { driver.server.table("skin_scores").add(obj("user" to 2, "test" to it, "score" to 4 + it)) }
        openHub()
        driver.click("btCheck")
        assertTrue(driver.waitFor { top() is SkinReportFragment && text(R.id.tvResult4)?.contains("紧致") == true })
        driver.click("btSave")
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val saved = (top() as SkinReportFragment).savePath!!
        // A non-empty file at the fragment's savePath shows the report image was actually written.
        assertTrue(File(saved).length() > 0)
        driver.click("btShare")
        driver.click("ll_wechat")
        // The share must carry that same saved file as its image, not a new rendering.
        assertTrue(driver.waitFor { ShareSDK.shares.lastOrNull()?.imagePath == saved })
    }
}
