// Host stand-in: Robolectric runs the app here in place of a device. This drives it as a person
// would (the activity stack, clicks, typing, back), against the stub backend on this machine.
package com.app.youzhuang.host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.core.di.DependenceContext
import android.support.core.extensions.getActivity
import cn.jpush.android.api.JPushInterface
import com.app.youzhuang.repositories.AuthRepository
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.URL
import java.time.Duration

/** The system's permission dialog: the permissions asked for, and its answer for each. */
private const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
private const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

class AppDriver {

    val server: StubServer = StubServer().start()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shownToast: android.widget.Toast? = null
    private val granted = mutableListOf<String>()

    init {
        System.setProperty("app.baseUrl", server.baseUrl)
    }

    val activity: Activity get() = stack.last().get()

    /** True once the last activity has finished. */
    val isClosed: Boolean get() = stack.isEmpty()

    /** Closes every screen and starts the first one again, as a person reopening the app (the device's data stays). */
    fun restart(): Activity {
        val type = stack.first().get().javaClass
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).pause().stop().destroy()
        return start(type)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
        stack.lastOrNull()?.pause()
        val controller = Robolectric.buildActivity(type, intent).setup()
        stack.add(controller)
        settle()
        return controller.get()
    }

    /**
     * Runs the main thread's work, following activities started or finished, until nothing has
     * happened for [quietMillis] (background requests post their results meanwhile).
     */
    fun settle(quietMillis: Long = 300, timeoutMillis: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle
            looper.idleFor(Duration.ofMillis(20))
            if (stack.isNotEmpty()) frame(root())
            if (busy || followActivities()) quietSince = System.currentTimeMillis()
            Thread.sleep(20)
        }
    }

    /** What drawing a frame does for scrolling views (Robolectric draws none): pagers' smooth scrolls move on. */
    private fun frame(view: View) {
        view.computeScroll()
        if (view is ViewGroup) for (i in 0 until view.childCount) frame(view.getChildAt(i))
    }

    /** Settles until [condition] holds; false when it never does. */
    fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            settle(quietMillis = 40, timeoutMillis = 500)
            if (condition()) return true
        }
        return false
    }

    /** Answers the system's permission dialog ([request]) as a person tapping "allow", as the system hands the answer back. */
    private fun allow(request: Intent) {
        val names = request.getStringArrayExtra(PERMISSION_NAMES).orEmpty()
        shadowOf(activity.application).grantPermissions(*names)
        granted += names
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PERMISSION_NAMES, names)
            .putExtra(PERMISSION_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
    }

    /** The permissions allowed since the last call. */
    fun newGrants(): List<String> = granted.toList().also { granted.clear() }

    private fun followActivities(): Boolean {
        var changed = false
        while (stack.isNotEmpty() && activity.isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.lastOrNull()?.resume()
            changed = true
        }
        val started = stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity } ?: return changed
        if (started.component == null) {
            // an intent for another app: the gallery waits for pick(), permissions are allowed, the rest go to the system
            when (started.action) {
                Intent.ACTION_GET_CONTENT -> pendingPick = started
                PackageManager.ACTION_REQUEST_PERMISSIONS -> allow(started)
                else -> external.add(started)
            }
            return true
        }
        val type = Class.forName(started.component!!.className).asSubclass(Activity::class.java)
        // single top: the activity of that type on top hears the intent in place of a new one
        val singleTop = started.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        var cleared = false
        if (started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val index = stack.indexOfFirst { type.isInstance(it.get()) }
            if (index >= 0) while (stack.size > index + (if (singleTop) 1 else 0)) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                cleared = true
            }
        }
        if (singleTop && type.isInstance(stack.lastOrNull()?.get())) {
            stack.last().newIntent(started).also { if (cleared) it.resume() }
            return true
        }
        stack.lastOrNull()?.pause()
        stack.add(Robolectric.buildActivity(type, started).setup())
        return true
    }

    /** The gallery's request the app is waiting on, if any. */
    var pendingPick: Intent? = null
        private set

    /** Intents handed to other apps (web links, app schemes), oldest first. */
    val external = mutableListOf<Intent>()

    /**
     * The gallery stand-in: hands [file] back to the request the app made; false when it made
     * none.
     */
    fun pick(file: File): Boolean {
        val request = pendingPick ?: return false
        pendingPick = null
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
        return true
    }

    /** The top activity's dialog on top, if one shows. */
    val dialog: Dialog?
        get() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.context.getActivity() === activity }

    /** The top window: a showing pop-up, else the showing dialog, else the activity. */
    fun root(): View = shadowOf(activity.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView
        ?: dialog?.window?.decorView ?: activity.window.decorView

    /** The shown view whose id (entry name) or text is [key], one on screen first (pages beside a pager's are not). */
    fun find(key: String): View? = (visible(root()).filter { idName(it) == key } + visible(root()).filter { (it as? TextView)?.text?.toString() == key })
        .let { matches -> matches.firstOrNull { it.getGlobalVisibleRect(Rect()) } ?: matches.firstOrNull() }

    /**
     * Taps the view: a row of a list as that row, else the view or its nearest clickable parent,
     * else the first clickable view shown inside it (an image in a banner).
     */
    fun click(key: String): Boolean {
        val found = find(key)
        var view = found
        while (view != null && !view.hasOnClickListeners() && view !is TabLayout.TabView && view !is CompoundButton) {
            val list = view.parent as? AdapterView<*>
            if (list != null) {
                val position = list.getPositionForView(view)
                list.performItemClick(view, position, list.getItemIdAtPosition(position))
                settle()
                return true
            }
            view = view.parent as? View
        }
        view = view ?: found?.let { visible(it).drop(1).filter { child -> child.hasOnClickListeners() }.let { inside -> inside.firstOrNull { child -> child.getGlobalVisibleRect(Rect()) } ?: inside.firstOrNull() } }
        view?.performClick()
        settle()
        return view != null
    }

    /**
     * Scrolls the list or scroll view at [key] (or the first one inside it) to its end as a finger
     * would: where it can't move, the nearest parent that can; where nothing can, a pull-up on its
     * refresh layout asks for more.
     */
    fun scroll(key: String): Boolean {
        val list = find(key)?.let { found -> visible(found).firstOrNull { it is RecyclerView || it is AbsListView || it is ScrollView || it is NestedScrollView } } ?: return false
        val target = generateSequence(list) { it.parent as? View }.firstOrNull { it.canScrollVertically(1) }
        val refresh = generateSequence(list) { it.parent as? View }.firstOrNull { it is SmartRefreshLayout } as? SmartRefreshLayout
        when {
            target == null && refresh != null -> refresh.loadMore()
            target is AbsListView || target == null && list is AbsListView -> (target ?: list as AbsListView).let { (it as AbsListView).setSelection(it.count - 1) }
            target is NestedScrollView || target is ScrollView -> target.scrollTo(0, (target as ViewGroup).getChildAt(0).height - target.height)
            target != null -> repeat(100) { if (target.canScrollVertically(1)) target.scrollBy(0, target.height.coerceAtLeast(1)) }
        }
        settle()
        return true
    }

    /** Pulls the refresh layout at [key] (or around it) down: the app's own refresh starts. */
    fun refresh(key: String): Boolean {
        val found = find(key) ?: return false
        val swipe = (visible(found) + generateSequence(found) { it.parent as? View }).filterIsInstance<SwipeRefreshLayout>().firstOrNull() ?: return false
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as? SwipeRefreshLayout.OnRefreshListener
        swipe.isRefreshing = true
        listener?.onRefresh()
        settle()
        return true
    }

    /** The shown web view's links: text and href of each anchor of the page it shows, read from where it was loaded. */
    private fun links(web: WebView): List<Pair<String, String>> {
        val html = runCatching { URL(web.url).readText() }.getOrDefault("")
        return Regex("<a[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>").findAll(html).map { it.groupValues[2] to it.groupValues[1] }.toList()
    }

    /** Taps the shown web page's link to [href]: the app's web client decides, else the page loads it. */
    fun link(href: String): Boolean {
        val web = visible(root()).filterIsInstance<WebView>().firstOrNull() ?: return false
        val url = if (href.contains(":") || web.url == null) href else URL(URL(web.url), href).toString()
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        if (shadowOf(web).webViewClient?.shouldOverrideUrlLoading(web, request) != true) web.loadUrl(url)
        settle()
        return true
    }

    /** Sets a rating bar by a tap at the point of [rating] stars. */
    private fun rate(bar: RatingBar, rating: Float) {
        // the middle of the last star that is to be lit
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * (rating - 0.5f) / bar.numStars
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, bar.height / 2f, 0)
            bar.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Puts [text] into a field; on a rating bar, taps that many stars. */
    fun type(key: String, text: String): Boolean {
        val view = find(key)
        if (view is RatingBar) {
            rate(view, text.toFloatOrNull() ?: return false)
            settle()
            return true
        }
        val field = view as? TextView ?: return false
        field.text = text
        settle()
        return true
    }

    fun editorAction(key: String, action: Int): Boolean {
        val field = find(key) as? TextView ?: return false
        field.onEditorAction(action)
        settle()
        return true
    }

    /** The back key: closes a shown pop-up, else the dialog, else goes back in the activity. */
    fun back() {
        shadowOf(activity.application).latestPopupWindow?.takeIf { it.isShowing }?.dismiss() ?: dialog?.onBackPressed() ?: activity.onBackPressed()
        settle()
    }

    /** A new toast's text since the last call, or null. */
    fun newToast(): String? {
        val toast = ShadowToast.getLatestToast()?.takeIf { it !== shownToast } ?: return null
        shownToast = toast
        return ShadowToast.getTextOfLatestToast()
    }

    /** The shown views as an indented tree: class, #id and "text". */
    fun tree(): String = StringBuilder().also { dump(root(), 0, it) }.toString()

    /** The push service delivering an opened push: its route ("1" post … "4" topic) and the id it opens. */
    fun push(route: String, id: String) {
        JPushInterface.openNotification(activity, com.google.gson.JsonObject().apply { addProperty("route", route); addProperty("actionId", id) }.toString())
        settle()
    }

    /** Logs [phone] in through the app's own account requests, as the login screen does. */
    fun login(phone: String, password: String) {
        DependenceContext.sInstance.get(AuthRepository::class.java).login(phone, password)
    }

    fun close() = server.stop()

    private fun visible(view: View): Sequence<View> = sequence {
        if (view.visibility != View.VISIBLE) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(visible(view.getChildAt(i)))
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(idName(view)?.let { " #$it" } ?: "").append(text).append('\n')
        if (view is WebView) {
            out.append("  ".repeat(depth + 1)).append("url ").append(view.url).append('\n')
            links(view).forEach { (label, href) -> out.append("  ".repeat(depth + 1)).append("link \"").append(label).append("\" ").append(href).append('\n') }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }
}
