// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Sizes [view] to the status bar's height and paints it [color]; a color of 0 collapses it. */
fun Context.initStatusBar(view: View, color: Int = Color.WHITE) {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    view.layoutParams = view.layoutParams?.apply { height = if (color == 0 || id == 0) 0 else resources.getDimensionPixelSize(id) }
    if (color != 0) view.setBackgroundColor(color)
}

fun Fragment.initStatusBar(view: View, color: Int = Color.WHITE) = requireContext().initStatusBar(view, color)

/** Shows or hides the soft keyboard of this context's activity. */
fun Context.showKeyboard(show: Boolean) {
    val activity = getActivity() ?: return
    val view = activity.currentFocus ?: activity.window.decorView
    view.showKeyboard(show)
}

fun View.showKeyboard(show: Boolean) {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (show) {
        requestFocus()
        manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } else manager.hideSoftInputFromWindow(windowToken, 0)
}

/** The activity behind this context, unwrapping ContextWrappers. */
fun Context.getActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
