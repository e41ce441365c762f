/*
 * Drives the app's entry screens under Robolectric: MainActivity's bottom menu and first tab, and
 * LoginActivity against the driver's server, with the outcome read back from the AppCache held by
 * DependenceContext. Each test gets a fresh AppDriver, which is closed after it.
 */
package com.app.youzhuang

import android.view.View
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.host.AppDriver
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.activity.MainActivity
import com.google.android.material.tabs.BottomMenuView
import android.support.core.di.DependenceContext
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val driver = AppDriver()
    /**
     * A getter, so every read fetches AppCache from DependenceContext at that moment.
     */
    private val appCache get() = DependenceContext.sInstance.get(AppCache::class.java)

    @After
    fun tearDown() = driver.close()

    @Test
    fun startsOnTheFirstTabWithTheBottomMenu() {
        val activity = driver.start(MainActivity::class.java)
        val menu = activity.findViewById<BottomMenuView>(R.id.viewBottomMenu)
        assertEquals(5, menu.tabCount)
        assertEquals(0, menu.selectedTabPosition)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.hostHomeFragment).visibility)
    }

    @Test
    fun logsInASeededUserAndReturns() {
        driver.start(MainActivity::class.java)
        // Login is opened on top of MainActivity with isClose set, so a successful login is
        // expected to land back on MainActivity.
        driver.start(LoginActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("isClose", true))
        driver.type("etPhone", "13800000002")
        driver.type("etPassword", "secret2")
        driver.click("btLogin")
        assertTrue(driver.waitFor { driver.activity is MainActivity })
        assertEquals("阿妆", appCache.user?.username)
        // orEmpty turns a missing user or a missing token into an empty string, so either case
        // fails the check.
        assertTrue(appCache.user?.token.orEmpty().isNotEmpty())
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        driver.start(LoginActivity::class.java)
        driver.type("etPhone", "13800000002")
        driver.type("etPassword", "wrong")
        driver.click("btLogin")
        assertTrue(driver.waitFor { driver.newToast() == "手机号或密码错误" })
        assertTrue(driver.activity is LoginActivity)
        // A refused login must leave no user cached.
        assertNull(appCache.user)
    }
}
