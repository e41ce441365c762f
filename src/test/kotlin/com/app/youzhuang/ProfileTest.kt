/*
 * Exercises the account screens inside MainActivity against the seeded server: the profile tab
 * with avatar, background and logout, publishing, another user's page with following, messages,
 * daily check-in, the points mall and trial sign-ups. Each test logs in through openMain, either
 * as the default account, whose server row has id 2, or as the account with id 1. It then pushes
 * or taps its way to a fragment and polls with driver.waitFor, cross-checking the expected UI text
 * against driver.server rows looked up with find or has.
 */
package com.app.youzhuang

import android.support.core.di.DependenceContext
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.views.adapters.FollowerAdapter
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.fragment.check.CheckFragment
import com.app.youzhuang.views.fragment.check.CommentLogFragment
import com.app.youzhuang.views.fragment.notification.MessageFragment
import com.app.youzhuang.views.fragment.profile.ProfileFragment
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import com.app.youzhuang.views.fragment.profile.point_mall.PointMallFragment
import com.app.youzhuang.views.fragment.community.CreateCommunityFragment
import com.app.youzhuang.views.fragment.webview.MaliWebviewFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer.Companion.obj
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val driver = AppDriver()
    private val appCache get() = DependenceContext.sInstance.get(AppCache::class.java)

    @After
    fun tearDown() = driver.close()

    private val main get() = driver.activity as MainActivity
    private fun top(): Fragment? = main.navController.top()
    /**
     * The nullable cast yields null when no view has that id, so conditions can compare against an
     * absent view without throwing.
     */
    private fun text(id: String) = (driver.find(id) as TextView?)?.text?.toString()
    private fun list(id: Int) = top()!!.requireView().findViewById<RecyclerView>(id)
    private fun user(id: Int) = driver.server.find("users", "id", id)

    /**
     * Taps the list entry at index item in the AlertDialog the driver reports as shown, then calls
     * driver.settle; the cast fails if the shown dialog is not an AlertDialog.
     */
    private fun choose(item: Int) {
        (driver.dialog as AlertDialog).listView.let { it.performItemClick(it, item, 0) }
        driver.settle()
    }

    @Test
    fun theMineTabChangesAndDeletesTheAvatarSetsTheBackgroundAndLogsOut() {
        driver.openMain("13800000001", "secret1")
        // Index 4 is the last of the five bottom tabs.
        driver.activity.findViewById<TabLayout>(R.id.viewBottomMenu).getTabAt(4)!!.view.performClick()
        assertTrue(driver.waitFor { top() is ProfileFragment && text("tvNickName") == "小美" })
        assertEquals("120积分", text("tvPoint"))
        assertEquals("关注 0 · 粉丝 1", text("tvFollow"))

        driver.click("ivAvatar")
        // Entry 0 leads to the picker and an uploaded avatar; entry 2 below clears the avatar to
        // an empty string on user 1's row.
        choose(0)
        assertTrue(driver.pick(File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }))
        assertTrue(driver.waitFor { user(1).get("avatar").asString.isNotEmpty() })
        driver.click("ivAvatar")
        choose(2)
        assertTrue(driver.waitFor { user(1).get("avatar").asString.isEmpty() })
        driver.click("ivBg")
        assertTrue(driver.pick(File.createTempFile("background", ".jpg")))
        // The background file is left empty; only the presence of bg_image on the row is checked.
        assertTrue(driver.waitFor { user(1).has("bg_image") })

        driver.click("btLogout")
        assertTrue(driver.waitFor { appCache.user == null && driver.find("btLogin") != null })
        // filter keeps the list's order, so this asserts that, of all these views, only the login
        // button remains after logout.
        assertEquals(listOf("btLogin"), listOf("ivBg", "tvNickName", "btMessage", "btCheck", "btPointMall", "btCommentLog", "btSkinTest", "btLogout", "btLogin").filter { driver.find(it) != null })
    }

    @Test
    fun publishingFromTheMineTabOpensTheChosenWriter() {
        driver.openMain()
        // Each click here goes by displayed text rather than by id.
        driver.click("我的")
        driver.click("发布")
        driver.click("写笔记")
        assertTrue(driver.waitFor { top() is CreateCommunityFragment })
    }

    @Test
    fun anotherUsersPageFollowsUnfollowsAndFollowsFromItsFansList() {
        // Seeding a follow from user 2 to user 3 before login gives user 3 one fan, so the fan
        // count moves from 1 to 2 and back.
        driver.server.table("follows").add(obj("from" to 2, "to" to 3))
        driver.openMain("13800000001", "secret1")
        UserInfoFragment.show(main.navController, 3)
        assertTrue(driver.waitFor { text("tvNickName") == "护肤达人" && text("btFollow") == "关注" && text("tvFollowCount") == "关注 0 · 粉丝 1" })
        driver.click("btFollow")
        assertTrue(driver.waitFor { text("btFollow") == "已关注" && text("tvFollowCount") == "关注 0 · 粉丝 2" })
        driver.click("btFollow")
        assertTrue(driver.waitFor { text("btFollow") == "关注" && text("tvFollowCount") == "关注 0 · 粉丝 1" && !driver.server.has("follows", 1, 3) })
        top()!!.requireView().findViewById<TabLayout>(R.id.tlFollow).getTabAt(1)!!.select()
        assertTrue(driver.waitFor { (list(R.id.rvFollow).adapter as FollowerAdapter).items().data.map { it.username } == listOf("阿妆") })
        // A lambda, so each call looks the holder up again and reads the view bound at that
        // moment.
        val followButton = { list(R.id.rvFollow).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.btFollow) }
        followButton().performClick()
        // Following from the fans list writes a follow from the logged-in user 1 to user 2.
        assertTrue(driver.waitFor { driver.server.has("follows", 1, 2) && followButton().text == "已关注" })
        list(R.id.rvFollow).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(driver.waitFor { text("tvNickName") == "阿妆" })
    }

    @Test
    fun openingMessagesMarksThemReadAndHomesCountFollows() {
        driver.openMain("13800000001", "secret1")
        // The unread count on the home screen starts at 3 for user 1.
        assertTrue(driver.waitFor { text("tvMsgNum") == "3" })
        driver.click("notiLayout")
        assertTrue(driver.waitFor { top() is MessageFragment && list(R.id.rvMessage).adapter!!.itemCount == 1 })
        assertEquals("欢迎来到优妆\n新人礼包已发放", (list(R.id.rvMessage).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvInfo)).text.toString())
        val tabs = { top()!!.requireView().findViewById<TabLayout>(R.id.tlMessage).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } } }
        assertTrue(driver.waitFor { tabs() == listOf("官方", "系统 1", "评论 1", "点赞") })
        top()!!.requireView().findViewById<TabLayout>(R.id.tlMessage).getTabAt(2)!!.select()
        assertTrue(driver.waitFor { text("tvInfo") == "阿妆 评论了你的笔记" })
        top()!!.requireView().findViewById<TabLayout>(R.id.tlMessage).getTabAt(1)!!.select()
        // Captured once from the activity, so its visibility can be checked while the message
        // screen is on top.
        val homeCount = driver.activity.findViewById<View>(R.id.tvMsgNum)
        assertTrue(driver.waitFor { text("tvInfo") == " 你的笔记已通过审核" && homeCount.visibility != View.VISIBLE })
        driver.back()
        // After leaving messages, the count view is gone entirely, not just hidden.
        assertTrue(driver.waitFor { driver.find("tvMsgNum") == null })
    }

    @Test
    fun checkingInRaisesThePointsOnceADay() {
        driver.openMain()
        CheckFragment.show(main.navController)
        // The default account has no streak yet; only the start of the rules text is fixed.
        assertTrue(driver.waitFor { text("tvDays") == "已连续签到0天" && text("tvRules")?.startsWith("每日签到 +5积分") == true })
        driver.click("btCheckIn")
        assertTrue(driver.waitFor { text("tvDays") == "已连续签到1天" && text("btCheckIn") == "今日已签到" })
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast())
        // The default account starts at 40 points, as the mall test's opening balance shows, so
        // one +5 check-in gives 45.
        assertEquals(45, user(2).get("point").asInt)
        driver.click("btCheckIn")
        assertTrue(driver.waitFor { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" })
        // A second check-in on the same day is refused and leaves the points at 45.
        assertEquals(45, user(2).get("point").asInt)
    }

    @Test
    fun theGoldShopRouteOpensTheGoldMallAndTheMineTabThePointsMall() {
        driver.openMain("13800000001", "secret1")
        // The page URL is the server's base URL with the /api/ suffix removed, plus /web/trial.
        MaliWebviewFragment.show(main.navController, Triple("", driver.server.baseUrl.removeSuffix("/api/") + "/web/trial", false))
        assertTrue(driver.waitFor { top() is MaliWebviewFragment })
        driver.link("/gold/shop")
        // Reached through this route, the mall shows a balance of 10, not the user's 120 that the
        // mine tab's mall shows below.
        assertTrue(driver.waitFor { top() is PointMallFragment && text("tvBalance") == "10积分" })
        // a good whose draw is pending can't be redeemed
        assertTrue(driver.waitFor { driver.find("等待开奖中")?.isEnabled == false })
        // The two backs leave the mall and then the web view.
        driver.back()
        driver.back()
        driver.click("我的")
        driver.click("btPointMall")
        assertTrue(driver.waitFor { top() is PointMallFragment && text("tvBalance") == "120积分" })
    }

    @Test
    fun redeemingAGoodLowersTheBalanceAndTooFewPointsAreRefused() {
        driver.openMain()
        PointMallFragment.show(main.navController, 0 to "")
        assertTrue(driver.waitFor { text("tvBalance") == "40积分" && list(R.id.rvGoods).adapter!!.itemCount == 2 })
        driver.click("btRedeemNow")
        driver.click("btConfirm")
        // 40 dropping to 10 means the redeemed good costs 30 points; after one redemption its
        // stock is 4.
        assertTrue(driver.waitFor { text("tvBalance") == "10积分" })
        assertEquals(4, driver.server.find("goods", "id", 1).get("stock").asInt)
        driver.click("btRedeemNow")
        driver.click("btConfirm")
        // With 10 points left the same good is refused, and the balance on the server stays at 10.
        assertTrue(driver.waitFor { ShadowToast.getTextOfLatestToast() == "积分不足" })
        assertEquals(10, user(2).get("point").asInt)
    }

    @Test
    fun theCommentLogListsTheTrialsAndJoinsOne() {
        driver.openMain()
        CommentLogFragment.show(main.navController)
        assertTrue(driver.waitFor { text("tvName") == "修护精华液 试用" && text("btJoin") == "报名" })
        driver.click("btJoin")
        assertTrue(driver.waitFor { text("btJoin") == "已报名" })
        // After joining, the button is disabled and the sign-up pairs user 2 with trial 1.
        assertFalse(driver.find("btJoin")!!.isEnabled)
        assertTrue(driver.server.has("trial_signups", 2, 1))
    }
}
