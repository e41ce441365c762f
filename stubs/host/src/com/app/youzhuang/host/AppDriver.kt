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
import com.app.youzhuang.repositories.AuthRepository
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

class AppDriver {

    val server: StubServer = StubServer().start()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shownToast: android.widget.Toast? = null

    init {
        System.setProperty("app.baseUrl", server.baseUrl)
    }

    val activity: Activity get() = stack.last().get()

    /** True once the last activity has finished. */
    val isClosed: Boolean get() = stack.isEmpty()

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

    private fun followActivities(): Boolean {
        var changed = false
        while (stack.isNotEmpty() && activity.isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.lastOrNull()?.resume()
            changed = true
        }
        val started = stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity } ?: return changed
        if (started.component == null) {
            // an intent for another app: the gallery waits for pick(), the rest go to the system
            if (started.action == Intent.ACTION_GET_CONTENT) pendingPick = started else external.add(started)
            return true
        }
        val type = Class.forName(started.component!!.className).asSubclass(Activity::class.java)
        if (started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val index = stack.indexOfFirst { type.isInstance(it.get()) }
            if (index >= 0) while (stack.size > index) stack.removeAt(stack.size - 1).pause().stop().destroy()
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

    fun click(key: String): Boolean {
        var view = find(key)
        while (view != null && !view.hasOnClickListeners() && view !is TabLayout.TabView && view !is CompoundButton) view = view.parent as? View
        view?.performClick()
        settle()
        return view != null
    }

    fun type(key: String, text: String): Boolean {
        val field = find(key) as? TextView ?: return false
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

    fun back() {
        dialog?.onBackPressed() ?: activity.onBackPressed()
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
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }
}
