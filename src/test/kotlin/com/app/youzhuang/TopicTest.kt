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
import com.app.youzhuang.views.fragment.topic.TopicDetails1Fragment
import com.app.youzhuang.views.fragment.topic.TopicDetailsFragment
import com.app.youzhuang.views.fragment.topic.TopicListFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
        assertTrue(driver.waitFor { text(R.id.tvSupport1) == "4" && text(R.id.tvSupport2) == "2" })
        driver.click("btTopic2")
        assertTrue(driver.waitFor { text(R.id.tvSupport2) == "3" && text(R.id.btTopic2) == "已支持" })
        driver.click("btTopic1")
        assertEquals("您已参与投票", ShadowToast.getTextOfLatestToast())
        assertEquals(2, driver.server.table("topic_votes").count { it.get("side").asInt == 2 })
        shown<EditText>(R.id.etComment)!!.apply { setText("不值得，刺激太大了，皮肤受不了") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val comments = { shown<RecyclerView>(R.id.rvComment) }
        assertTrue(driver.waitFor { comments()?.adapter?.itemCount == 1 && text(R.id.tvCommentNumber) == "1" })
        driver.waitFor { comments()!!.findViewHolderForAdapterPosition(0) != null }
        comments()!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvHeart).performClick()
        assertTrue(driver.waitFor { driver.server.count("topic_comment_hearts", 1) == 1 })
        driver.click("ivRightImg")
        driver.click("ll_weibo")
        assertTrue(driver.waitFor { ShareSDK.shares.lastOrNull()?.title == "早C晚A值不值得" })
    }

    @Test
    fun theTopicListOpensATopicsDetail() {
        driver.openMain()
        TopicListFragment.show(main.navController)
        assertTrue(driver.waitFor { driver.find("早C晚A值不值得") != null })
        driver.click("早C晚A值不值得")
        assertTrue(driver.waitFor { top() is TopicDetails1Fragment && text(R.id.tvTitle) == "早C晚A值不值得" && text(R.id.tvSupport1) == "4" })
    }
}
