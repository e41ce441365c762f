package com.app.youzhuang.views.fragment.webview

import android.support.core.annotations.LayoutId
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.extensions.animNavigate

/** A web page opened from menu codes and banners: the same page as MaliWebviewFragment. */
@LayoutId(R.layout.fragment_webview)
@ActionBarOptions(visible = true, back = true, visibleHome = false, backgroundColor = "#FFFFFF", rightIcon = R.drawable.icon_share, rightImageTint = R.color.mineShaft)
@MainBottomBarOption(visible = false)
class WebviewFragment : MaliWebviewFragment() {
    companion object {
        /** [data]: the title, the url and whether it can be shared. */
        fun show(nav: Navigable, data: Triple<String, String, Boolean>) {
            nav.animNavigate(R.id.webviewFragment, data.toBundle())
        }
    }
}
