package com.app.youzhuang.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.app.youzhuang.app.AppFragment
import com.google.gson.Gson

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** Inflates [layoutId] into this view group. */
fun ViewGroup.setContentView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, true)

fun Any?.toJson(): String = Gson().toJson(this)

/** Closes the screen on top, or the activity when nothing is open above the tabs. */
fun Fragment.navigateUp() {
    if ((activity as? AppFragment.Navigator)?.navController?.navigateUp() != true) activity?.finish()
}
