/*
 * Robolectric tests of the community screens through AppDriver. They cover posts listed by tab,
 * keyword and topic, and a post read, commented on, replied to, liked and cleaned up. They also
 * cover paged comments with replies on posts and articles, publishing a post with a photo, and an
 * article that is liked, stored and commented on. start stores today's date in AppCache before
 * opening the main screen. The helpers read grid titles and wait for list rows before handing them
 * out.
 */
package com.app.youzhuang

import android.support.core.di.DependenceContext
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.models.Community
import com.app.youzhuang.utils.Utils
import com.app.youzhuang.views.adapters.ArticleAdapter
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.dialogs.NotifyDialog
import com.app.youzhuang.views.fragment.community.CreateCommunityFragment
import com.app.youzhuang.views.fragment.community.SearchTopicFragment
import com.app.youzhuang.views.fragment.community.article.ArticleDetailFragment
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    private val driver = AppDriver()
    private val appCache get() = DependenceContext.sInstance.get(AppCache::class.java)

    @After
    fun tearDown() = driver.close()

    private val main get() = driver.activity as MainActivity
    private fun top(): Fragment? = main.navController.top()
    private fun <T : View> shown(id: Int): T? = driver.find(driver.activity.resources.getResourceEntryName(id)) as T?

    private fun start(login: Boolean = true) {
        // Every test starts with dateDialy already set to today's date.
        appCache.dateDialy = Utils.getDateWithoutTimeUsingFormat()
        driver.openMain(if (login) "13800000002" else null)
    }

    /** The titles of the posts in the grid now on screen. */
    private fun posts(): List<String?> {
        // Any AbsListView under the gvBlog id is accepted, and its items are read as Community
        // rows.
        val grid = shown<AbsListView>(R.id.gvBlog) ?: return emptyList()
        return (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as Community).title }
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Waits for the row to be bound; if it still is not, the !! throws.
        driver.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun send(text: String) {
        shown<EditText>(R.id.etComment)!!.apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The driver settles after each send, so checks that follow see its result.
        driver.settle()
    }

    @Test
    fun theCommunityTabListsPostsByKeyword() {
        start(login = false)
        // Taps the fourth bottom tab through its view, as a user would, instead of selecting it in
        // code.
        driver.activity.findViewById<TabLayout>(R.id.viewBottomMenu).getTabAt(3)!!.view.performClick()
        driver.settle()
        assertTrue(driver.waitFor { posts().size == 10 })
        // the page is set as its tab sets it, without the smooth scroll, which does not settle reliably here
        shown<ViewPager>(R.id.mViewPager)!!.setCurrentItem(4, false)
        // The fifth page's filter leaves just two posts.
        assertTrue(driver.waitFor { posts() == listOf("我的空瓶记", "平价精华测评") })
    }

    @Test
    fun postsAreSearchedByKeywordAndByTopic() {
        start()
        // The Boolean in the pair selects which search runs, and the text is its term; true is
        // checked with one keyword here and false with another below.
        SearchTopicFragment.show(main.navController, true to "防晒")
        assertTrue(driver.waitFor { posts() == listOf("防晒到底要不要天天涂") })
        SearchTopicFragment.show(main.navController, false to "保湿")
        assertTrue(driver.waitFor { posts() == listOf("晚霜怎么选", "干皮冬天怎么护肤") })
        val grid = shown<AbsListView>(R.id.gvBlog)!!
        // Opening the second cell must show the second title listed as the detail title.
        grid.getChildAt(1).performClick()
        assertTrue(driver.waitFor { top() is CommunityDetailFragment && shown<TextView>(R.id.tvTitle)?.text == "干皮冬天怎么护肤" })
    }

    @Test
    fun aReadPostIsCommentedRepliedLikedAndCleanedUp() {
        start()
        CommunityDetailFragment.show(main.navController, 1)
        assertTrue(driver.waitFor { shown<RecyclerView>(R.id.rvProducts)?.adapter?.itemCount == 2 })
        // A NotifyDialog appears on its own within ten seconds of opening the post and is closed
        // before commenting.
        assertTrue(driver.waitFor(10_000) { driver.dialog is NotifyDialog })
        driver.dialog!!.dismiss()
        // An empty comment shows the please-input-comment toast.
        send("")
        assertEquals(driver.activity.getString(R.string.text_please_input_comment), ShadowToast.getTextOfLatestToast())
        send("学到了")
        // The first comment records a read of post 1 by user 2 and leaves that user with 45
        // points.
        assertTrue(driver.server.has("reads", 2, 1))
        assertEquals(45, driver.server.find("users", "id", 2).get("point").asInt)
        val comments = shown<RecyclerView>(R.id.rvComment)!!
        assertTrue(driver.waitFor { comments.adapter!!.itemCount == 1 })
        // Tapping reply on the comment makes the next send a reply, stored under root_idx 1.
        row(comments, 0).findViewById<View>(R.id.tvReply).performClick()
        send("谢谢")
        assertEquals(1, driver.server.table("comments").count { it.get("root_idx").asInt == 1 })
        row(comments, 0).findViewById<View>(R.id.tvHeart).performClick()
        assertTrue(driver.waitFor { row(comments, 0).findViewById<TextView>(R.id.tvHeart).text == "1" })
        // Clicking tvHeart through the driver then records a row in hearts for 2 and 1.
        driver.click("tvHeart")
        assertTrue(driver.waitFor { driver.server.has("hearts", 2, 1) })
        row(comments, 0).findViewById<View>(R.id.tvDelete).performClick()
        // The second tvDelete confirms the removal. Afterwards neither the list nor the server
        // holds a comment on post 1.
        driver.click("tvDelete")
        assertTrue(driver.waitFor { comments.adapter!!.itemCount == 0 && driver.server.table("comments").none { it.get("community_idx").asInt == 1 } })
    }

    private fun comments() = shown<RecyclerView>(R.id.rvComment)!!

    /** On a seeded post or article with more than a page of comments: the first one's [reply] shows under it, and scrolling brings the rest. */
    private fun repliesShowAndCommentsPage(reply: String) {
        // Ten rows show first, and the scroll to the bottom brings the last two.
        assertTrue(driver.waitFor { comments().adapter?.itemCount == 10 && row(comments(), 0).findViewById<TextView>(R.id.tvReplies).text == reply })
        driver.scroll("scrollView")
        assertTrue(driver.waitFor { comments().adapter!!.itemCount == 12 })
    }

    @Test
    fun aPostsRepliesShowUnderTheirCommentsWhichPageAndItsTopicOpensItsPosts() {
        start()
        CommunityDetailFragment.show(main.navController, 2)
        repliesShowAndCommentsPage("护肤达人：回复第1楼")
        row(comments(), 1).findViewById<View>(R.id.tvReply).performClick()
        send("同意")
        send("说得好")
        // Reply on the second row roots the next comment at root_idx 2. The send after it is
        // stored with root_idx 0, so reply mode lasts for one send only.
        assertEquals(listOf(2, 0), driver.server.table("comments").takeLast(2).map { it.get("root_idx").asInt })
        driver.click("tvTopic")
        // The topic link opens the topic search with the single matching post.
        assertTrue(driver.waitFor { top() is SearchTopicFragment && posts() == listOf("防晒到底要不要天天涂") })
    }

    @Test
    fun anArticlesRepliesShowItsCommentsPageAndHomesMoreOpensAllArticles() {
        start()
        ArticleDetailFragment.show(main.navController, 2)
        repliesShowAndCommentsPage("护肤达人：回复第1条")
        // Goes back from the article to home, where the more link switches the community pager to
        // its second page.
        driver.back()
        driver.click("ivCommunityMore")
        assertTrue(driver.waitFor { shown<ViewPager2>(R.id.vpCommunity)?.currentItem == 1 && driver.find("读懂成分表") != null })
    }

    @Test
    fun aNewPostWithAPhotoIsPublishedAndListed() {
        start()
        CreateCommunityFragment.show(main.navController, false to null)
        assertTrue(driver.waitFor { top() is CreateCommunityFragment })
        driver.type("etContent", "新买的面膜")
        driver.type("etTopic", "#面膜")
        driver.click("btAddPhoto")
        // The driver's picker receives a 16-byte temp file, and the saved post must then carry a
        // non-empty image value.
        assertTrue(driver.pick(File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(16)) }))
        driver.click("abSave")
        assertTrue(driver.waitFor { driver.server.table("posts").any { it.get("content").asString == "新买的面膜" && it.get("image").asString.isNotEmpty() } })
        SearchTopicFragment.show(main.navController, false to "面膜")
        assertTrue(driver.waitFor { posts().size == 1 })
    }

    @Test
    fun anArticleIsLikedStoredAndCommentedWhileTheListCounts() {
        start()
        driver.activity.findViewById<TabLayout>(R.id.viewBottomMenu).getTabAt(3)!!.view.performClick()
        driver.settle()
        assertTrue(driver.waitFor { driver.find("成分") != null })
        // Jumps straight to the pager's third page without the smooth scroll.
        shown<ViewPager2>(R.id.vpCommunity)!!.setCurrentItem(2, false)
        val list = { shown<RecyclerView>(R.id.rvArticle) }
        assertTrue(driver.waitFor { driver.find("读懂成分表") != null && list()?.adapter?.itemCount == 10 })
        driver.click("读懂成分表")
        assertTrue(driver.waitFor { top() is ArticleDetailFragment && shown<TextView>(R.id.tvTitle)?.text == "读懂成分表" })
        driver.click("tvThumbs")
        driver.click("tvStore")
        // The like and the store are each recorded for user 2 and article 1.
        assertTrue(driver.waitFor { driver.server.has("article_thumbs", 2, 1) && driver.server.has("article_stores", 2, 1) })
        send("收藏了")
        val comments = shown<RecyclerView>(R.id.rvComment)!!
        assertTrue(driver.waitFor { comments.adapter!!.itemCount == 1 })
        row(comments, 0).findViewById<View>(R.id.tvReply).performClick()
        // The reply is stored in article_comments with root_id 1.
        send("同问")
        assertEquals(1, driver.server.table("article_comments").count { it.get("root_id").asInt == 1 })
        driver.back()
        // Back on the list, the first article's count includes both the comment and the reply, for
        // 2.
        assertTrue(driver.waitFor { (list()!!.adapter as ArticleAdapter).items()[0].art_comment_cnt == 2 })
    }
}
