/*
 * Exercises the topic screens against stub-server data: voting once, commenting, liking a comment
 * and sharing on the detail screen, the voters' avatars leading to user pages, replies sent from a
 * dialog on the second detail screen, and the list opening a topic. Each test opens the main
 * activity, pushes a fragment onto the main nav controller and polls on shown texts or server
 * tables through the driver. Some tests seed topic_comments rows before opening the app.
 */
package com.app.youzhuang

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.adapters.TopicPKAdapter
import com.app.youzhuang.views.dialogs.TopicReplyDialog
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import com.app.youzhuang.views.fragment.topic.TopicDetails1Fragment
import stubserver.StubServer.Companion.obj
import com.app.youzhuang.views.fragment.topic.TopicDetailsFragment
import com.app.youzhuang.views.fragment.topic.TopicListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TopicTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

    private val main get() = driver.activity as MainActivity
    private fun top(): Fragment? = main.navController.top()
    private fun <T : View> shown(id: Int): T? = driver.find(driver.activity.resources.getResourceEntryName(id)) as T?
    private fun text(id: Int) = shown<TextView>(id)?.text?.toString()

    @Test
    fun aTopicIsVotedOnceThenCommentedLikedAndShared() {
        driver.openMain()
        TopicDetailsFragment.show(main.navController, 1)
        // Topic 1 starts with 4 and 2 supporters on its two sides in the stub data.
        assertTrue(driver.waitFor { text(R.id.tvSupport1) == "4" && text(R.id.tvSupport2) == "2" })
        driver.click("btTopic2")
        assertTrue(driver.waitFor { text(R.id.tvSupport2) == "3" && text(R.id.btTopic2) == "已支持" })
        driver.click("btTopic1")
        // A second vote is refused with a toast rather than switching sides.
        assertEquals("您已参与投票", ShadowToast.getTextOfLatestToast())
        // The refused vote adds no row: side 2 still has exactly two rows.
        assertEquals(2, driver.server.table("topic_votes").count { it.get("side").asInt == 2 })
        // The comment is sent through the keyboard's send action, not a button.
        shown<EditText>(R.id.etComment)!!.apply { setText("不值得，刺激太大了，皮肤受不了") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val comments = { shown<RecyclerView>(R.id.rvComment) }
        assertTrue(driver.waitFor { comments()?.adapter?.itemCount == 1 && text(R.id.tvCommentNumber) == "1" })
        // The result is ignored: this only gives the list time to bind its first row; the next
        // line's !! fails if it never did.
        driver.waitFor { comments()!!.findViewHolderForAdapterPosition(0) != null }
        comments()!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvHeart).performClick()
        // The heart must be stored once for the comment keyed 1.
        assertTrue(driver.waitFor { driver.server.count("topic_comment_hearts", 1) == 1 })
        driver.click("ivRightImg")
        driver.click("ll_weibo")
        // Sharing from the title bar's right icon uses the topic title.
        assertTrue(driver.waitFor { ShareSDK.shares.lastOrNull()?.title == "早C晚A值不值得" })
    }

    @Test
    fun aQuickVoteShowsTheRightCountAndTheVoterAmongTheAvatarsWhichOpenTheirPages() {
        driver.openMain()
        TopicDetailsFragment.show(main.navController, 1)
        assertTrue(driver.waitFor { text(R.id.tvTitle) == "早C晚A值不值得" })
        driver.click("btTopic2")
        // settle returns only after 3.5 s with no work, so any later reload has already run when
        // the count is read; waitFor would stop at the first frame showing 3.
        driver.settle(quietMillis = 3500)
        assertEquals("3", text(R.id.tvSupport2))
        val avatars = { shown<RecyclerView>(R.id.pkRecyclerView)?.adapter as TopicPKAdapter? }
        // The voter, id "2", must appear among the PK adapter's avatars.
        assertTrue(driver.waitFor { avatars()?.mDatas?.any { it.rightId == "2" } == true })
        driver.waitFor { shown<RecyclerView>(R.id.pkRecyclerView)!!.findViewHolderForAdapterPosition(0) != null }
        shown<RecyclerView>(R.id.pkRecyclerView)!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivAvatar).performClick()
        assertTrue(driver.waitFor { top() is UserInfoFragment })
    }

    @Test
    fun aReplyFromTheDialogIsSavedForItsTopicOnAFreshScreen() {
        // Seeds a top-level comment 1 by user 3 on topic 1 (no parent, no root), which gives the
        // screen a reply count to tap.
        driver.server.table("topic_comments").add(obj("comment_idx" to 1, "topic_idx" to 1, "from_idx" to 3, "content" to "坚持一年了，皮肤变好了很多", "to_idx" to 0, "parent_idx" to 0, "root_idx" to 0, "vote" to 2))
        // Logs in with a different account from the default one.
        driver.openMain("13800000001", "secret1")
        TopicDetails1Fragment.show(main.navController, 1)
        assertTrue(driver.waitFor { text(R.id.tvTitle) == "早C晚A值不值得" && driver.find("tvReplyCount") != null })
        driver.click("tvReplyCount")
        assertTrue(driver.waitFor { driver.dialog is TopicReplyDialog })
        driver.dialog!!.findViewById<EditText>(R.id.etReply).apply { setText("同感") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The reply must be stored under topic 1 with root_idx 1, tying it to the seeded comment.
        assertTrue(driver.waitFor { driver.server.table("topic_comments").any { it.get("content").asString == "同感" && it.get("topic_idx").asInt == 1 && it.get("root_idx").asInt == 1 } })
    }

    @Test
    fun theTopicListOpensATopicsDetail() {
        driver.openMain()
        TopicListFragment.show(main.navController)
        assertTrue(driver.waitFor { driver.find("早C晚A值不值得") != null })
        // a topic starts folded; its arrow unfolds the time and turnout
        assertNull(driver.find("tvTakeCount"))
        driver.click("ibArrow")
        assertTrue(driver.waitFor { driver.find("tvTakeCount") != null })
        driver.click("早C晚A值不值得")
        // The list opens TopicDetails1Fragment, not TopicDetailsFragment, with the same topic's
        // data.
        assertTrue(driver.waitFor { top() is TopicDetails1Fragment && text(R.id.tvTitle) == "早C晚A值不值得" && text(R.id.tvSupport1) == "4" })
        assertEquals("你怎么看早C晚A？", text(R.id.tvContent))
    }
}
