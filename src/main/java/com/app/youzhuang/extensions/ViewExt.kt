package com.app.youzhuang.extensions

import android.app.Activity
import android.os.Bundle
import android.support.core.functional.Navigable
import androidx.annotation.IdRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.app.youzhuang.app.Navigator
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.util.Locale

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** A comment's replies under it, a line each (author: text); hidden when there are none. */
fun TextView.showReplies(replies: List<Pair<String?, String?>>?) {
    text = replies.orEmpty().joinToString("\n") { (author, content) -> "${author.orEmpty()}：${content.orEmpty()}" }
    show(!replies.isNullOrEmpty(), this)
}

/** Shows [view] when [visible], else hides it. */
fun show(visible: Boolean, view: View) {
    if (visible) view.show() else view.hide()
}

fun TabLayout.selectTabPos(pos: Int) {
    getTabAt(pos)?.select()
}

/** The screen's width in pixels. */
fun Activity.deviceWidth(): Int = resources.displayMetrics.widthPixels

/** A count for display: as it is below ten thousand, else in 万 with one decimal. */
fun Int.formatNumber(): String = if (this < 10000) toString() else String.format(Locale.US, "%.1f万", this / 10000f)

@JvmName("formatNumberOf")
fun formatNumber(number: Int): String = number.formatNumber()

/** A rank for display, two digits at least. */
fun Int.formatString(): String = String.format(Locale.US, "%02d", this)

/** Inflates [layoutId] into this view group. */
fun ViewGroup.setContentView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, true)

fun Any?.toJson(): String = Gson().toJson(this)

/** Closes the screen on top, or the activity when nothing is open above the tabs. */
fun Fragment.navigateUp() {
    if ((activity as? Navigator)?.navController?.navigateUp() != true) activity?.finish()
}

/** Opens a destination of the navigation graph; the transition animation is not drawn here. */
fun Navigable.animNavigate(@IdRes id: Int, args: Bundle? = null) = navigate(id, args)
