/*
 * Tests the in-app web page fragment. It checks that the page loads with the user's bearer token,
 * that the web client routes links to app screens, the system or app actions, that a guest is sent
 * to log in, and that the share copy and the JS alert and confirm dialogs behave as expected.
 * openPage opens the fragment on an invite URL derived from the stub server and returns the
 * WebView it hosts. follow hands a hand-built request straight to that view's web client, since
 * Robolectric loads no page, and then settles. AppCache is read from the dependency context on
 * each access, so it reflects logins and logouts.
 */
package com.app.youzhuang

import android.net.Uri
import android.support.core.di.DependenceContext
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.widget.TextView
import android.webkit.WebView
import androidx.fragment.app.Fragment
import cn.sharesdk.framework.ShareSDK
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.fragment.skin_test.SkinTestFragment
import com.app.youzhuang.views.fragment.topic.TopicDetailsFragment
import com.app.youzhuang.views.fragment.webview.MaliWebviewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebTest {
    private val driver = AppDriver()
    private val appCache get() = DependenceContext.sInstance.get(AppCache::class.java)

    @After
    fun tearDown() = driver.close()

    private val main get() = driver.activity as MainActivity
    private fun top(): Fragment? = main.navController.top()
    private val url get() = driver.server.baseUrl.replace("/api/", "/web/") + "invite?title=邀请好友"

    private fun openPage(login: Boolean): WebView {
        // Passing null opens the app without this login, which the guest test relies on.
        driver.openMain(if (login) "13800000002" else null)
        MaliWebviewFragment.show(main.navController, Triple("", url, true))
        assertTrue(driver.waitFor { top() is MaliWebviewFragment })
        // The fragment hosts its WebView as the first child of viewGroup.
        return top()!!.requireView().findViewById<android.view.ViewGroup>(R.id.viewGroup).getChildAt(0) as WebView
    }

    private fun follow(web: WebView, path: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(if ("://" in path) path else this@WebTest.url.substringBefore("/web/") + path)
            override fun isForMainFrame(): Boolean = true
            override fun isRedirect(): Boolean = false
            override fun hasGesture(): Boolean = true
            override fun getMethod(): String = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        // Returns whether the client took the load over; settle lets any screen it opened start.
        return shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request).also { driver.settle() }
    }

    @Test
    fun aPageLoadsWithTheTokenAndItsRoutesOpenTheirScreens() {
        val web = openPage(login = true)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals("Bearer ${appCache.user!!.token}", shadowOf(web).lastAdditionalHttpHeaders["Authorization"])
        assertTrue(follow(web, "/go/skintest"))
        assertTrue(driver.waitFor { top() is SkinTestFragment })
    }

    @Test
    fun routesWithAnIdOrAKeywordOpenThatOneAndOutsideSchemesGoToTheSystem() {
        val web = openPage(login = true)
        assertTrue(follow(web, "/go/topic/2?from=home"))
        // The route's id reaches the fragment's arguments under the key "java.lang.Integer"; the
        // query string does not change it.
        assertTrue(driver.waitFor { (top() as? TopicDetailsFragment)?.arguments?.getInt("java.lang.Integer") == 2 })
        // Each back pops the opened screen, so the next check of top() can only see the new one.
        driver.back()
        assertTrue(follow(web, "/go/newsearch/防晒"))
        assertTrue(driver.waitFor { top() is NewSearchCategoryFragment && (driver.find("etSearch") as TextView).text.toString() == "防晒" })
        driver.back()
        assertTrue(follow(web, "weixin://dl/scan"))
        // A link with an outside scheme becomes an intent for another app, recorded in
        // driver.external.
        assertEquals("weixin://dl/scan", driver.external.last().data.toString())
        assertTrue(follow(web, "bridge://logout"))
        // The bridge scheme logs out by clearing the cached user.
        assertNull(appCache.user)
    }

    @Test
    fun aLoginOnlyRouteAsksAGuestToLogIn() {
        val web = openPage(login = false)
        assertTrue(follow(web, "/go/skintest"))
        // A guest following a login-only route is sent to LoginActivity.
        assertTrue(driver.waitFor { driver.activity is LoginActivity })
    }

    @Test
    fun thePagesShareUsesItsCopyWithTheUsersId() {
        openPage(login = true)
        driver.click("ivRightImg")
        driver.click("ll_qq_friends")
        assertTrue(driver.waitFor { ShareSDK.shares.lastOrNull()?.title == "邀请好友一起变美" })
        // The shared link carries the logged-in user's id.
        assertEquals("https://share.example/invite?user_id=${appCache.user!!.id}", ShareSDK.shares.last().url)
    }

    @Test
    fun thePagesAlertAndConfirmShowInTheDialogAndTheirAnswersReachThePage() {
        val web = openPage(login = true)
        // The page's title query parameter becomes the action bar title.
        assertEquals("邀请好友", driver.activity.findViewById<TextView>(R.id.abTitleShort).text.toString())
        val confirmed = mutableListOf<JsResult>()
        // Each result built here appends itself to confirmed when it reports completion through
        // its receiver.
        fun result() = JsResult { confirmed += it }
        val alert = result()
        shadowOf(web).webChromeClient.onJsAlert(web, url, "已复制邀请码", alert)
        assertEquals("已复制邀请码", (driver.find("tvMessage") as TextView).text.toString())
        // An alert shows only a confirm button.
        assertNull(driver.find("btCancel"))
        driver.click("btConfirm")
        val confirm = result()
        shadowOf(web).webChromeClient.onJsConfirm(web, url, "确定退出吗？", confirm)
        driver.click("btCancel")
        // Only the alert is in confirmed; the confirm's cancel is checked through its shadow
        // instead.
        assertEquals(listOf(alert), confirmed)
        assertTrue(shadowOf(confirm).wasCancelled())
    }
}
