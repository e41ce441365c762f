/*
 * Extension helpers for measuring the screen and for navigation. The two getHeight functions scale
 * the tallest image in a list so its width matches the display width; they are built on
 * getWidthForMaxHeight, getHeightData and getMaxNumber. getPhoneHei, getPhoneWid and dpToPx read
 * display metrics directly. onJump and MessageExtras.Jump turn route codes into fragment show
 * calls on a Navigable, and onWebReplace fills a user id placeholder in URLs.
 */
package com.app.youzhuang.extensions

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.support.core.functional.Navigable
import android.support.core.utils.LogUtils
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.models.ImageSizes
import com.app.youzhuang.models.MessageExtras
import com.app.youzhuang.views.fragment.check.CheckFragment
import com.app.youzhuang.views.fragment.check.CommentLogFragment
import com.app.youzhuang.views.fragment.community.CreateCommunityFragment
import com.app.youzhuang.views.fragment.community.article.ArticleDetail1Fragment
import com.app.youzhuang.views.fragment.community.article.ArticleDetailFragment
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetail1Fragment
import com.app.youzhuang.views.fragment.community.community_detail.CommunityDetailFragment
import com.app.youzhuang.views.fragment.product.Product1Fragment
import com.app.youzhuang.views.fragment.product.ProductFragment
import com.app.youzhuang.views.fragment.rank.NewForYouFragment
import com.app.youzhuang.views.fragment.rank.NewRankListFragment
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.fragment.search.SearchMainFragment
import com.app.youzhuang.views.fragment.skin_test.SkinTestFragment
import com.app.youzhuang.views.fragment.topic.TopicDetails1Fragment
import com.app.youzhuang.views.fragment.topic.TopicDetailsFragment
import com.app.youzhuang.views.fragment.topic.TopicListFragment
import com.app.youzhuang.views.fragment.webview.WebviewFragment

/**
 * Let H be the tallest height, W that image's width and S the screen width. Both branches reduce
 * to H*S/W, truncated. Example: H=800, W=1600, S=1080 gives 800 - 800*(520/1600) = 540. If
 * windowManager is null the metrics stay zero, so S=0 and any positive W gives 0.
 */
fun ArrayList<ImageSizes>?.getHeight(activity: Activity): Int {
    if (this.isNullOrEmpty()) {
        return 0
    }
    var height = 0
    val widthMax = this.getWidthForMaxHeight()
    val displayMetrics = DisplayMetrics()
    activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    if (widthMax > displayMetrics.widthPixels) {
        height =
            (this.getHeightData().getMaxNumber()
                    - this.getHeightData().getMaxNumber()
                    * ((widthMax - displayMetrics.widthPixels).toDouble() / widthMax)).toInt()
    } else {
        height =
            (this.getHeightData().getMaxNumber()
                    + this.getHeightData().getMaxNumber()
                    * ((displayMetrics.widthPixels - widthMax).toDouble() / widthMax)).toInt()
    }
    return height
}

/**
 * Same formula as the Activity version, but it casts the context, so any non-Activity Context
 * throws ClassCastException.
 */
fun ArrayList<ImageSizes>?.getHeight(context: Context): Int {
    if (this.isNullOrEmpty()) {
        return 0
    }
    var height = 0
    val widthMax = this.getWidthForMaxHeight()

    val displayMetrics = DisplayMetrics()
    (context as Activity).windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    if (widthMax > displayMetrics.widthPixels) {
        height =
            (this.getHeightData().getMaxNumber()
                    - this.getHeightData().getMaxNumber()
                    * ((widthMax - displayMetrics.widthPixels).toDouble() / widthMax)).toInt()
    } else {
        height =
            (this.getHeightData().getMaxNumber()
                    + this.getHeightData().getMaxNumber()
                    * ((displayMetrics.widthPixels - widthMax).toDouble() / widthMax)).toInt()
    }
    return height
}


/**
 * Seeds the maximum with the first element, so all-negative lists work. A null list gives 0, but a
 * non-null empty list throws on get(0).
 */
fun ArrayList<Int>?.getMaxNumber(): Int {
    var max = this?.get(0) ?: 0
    (this ?: ArrayList()).forEach {
        if (max < it) max = it
    }
    return max
}

/**
 * Returns the width of the first image with the greatest height, because the strict < keeps the
 * earlier image on ties. Example: heights 300,500,500 with widths 100,200,300 give 200. A null
 * list gives 0; an empty non-null list throws.
 */
fun ArrayList<ImageSizes>?.getWidthForMaxHeight(): Int {
    var max = this?.get(0)
    (this ?: ArrayList()).forEach {
        if ((max?.height ?: 0) < it.height) max = it
    }
    return max?.width ?: 0
}

/**
 * Heights come out in list order, and a null receiver gives an empty list.
 */
fun ArrayList<ImageSizes>?.getHeightData(): ArrayList<Int> {
    val arr = ArrayList<Int>()
    this?.forEach {
        arr.add(it.height)
    }

    return arr
}


/**
 * Goes through the application context, so any Context works, unlike getHeight(Context).
 */
fun Context.getPhoneHei(): Int {
    // Tinh chieu cao cua dien thoai
    val wm = this.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()
    wm.defaultDisplay.getMetrics(dm)
    return dm.heightPixels
}

fun Context.getPhoneWid(): Int {
    //Tinh chieu rong cua dien thoai
    val wm = this.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()
    wm.defaultDisplay.getMetrics(dm)
    return dm.widthPixels
}

/**
 * Returns the last matching index, so ["a","b","a"] with "a" gives 2. When nothing matches the
 * result is 0, the same as a match at index 0. A null receiver throws.
 */
fun List<String>?.getPosition(string: String): Int{
    if(this == null) throw NullPointerException()
    var pos = 0
    this.indices.forEach { i ->
        if(string == this[i]){
            pos = i
        }
    }
    return pos
}

fun Context.dpToPx(dp: Int): Int {
    val displayMetrics = this.resources.displayMetrics
    // Truncates toward zero: 3 dp at density 2.625 is 7.875, which becomes 7.
    return ((dp * displayMetrics.density).toInt())
}

/**
 * The same code maps to different screens depending on isHomeMenu: "2" opens SearchMainFragment
 * from the home menu but NewSearchCategoryFragment otherwise. Unknown codes on the home menu do
 * nothing.
 */
fun Navigable.onJump(url: String, isHomeMenu: Boolean = false) {
    if(isHomeMenu){
        when(url){
            "1" -> SkinTestFragment.show(this)
            "2" -> SearchMainFragment.show(this)
            "3" -> NewRankListFragment.show(this, "")
            "4" -> CheckFragment.show(this)
            "5" -> NewForYouFragment.show(this)
        }
    }else {
        when (url) {
            "1" -> {
                SkinTestFragment.show(this)
            }
            "2" -> {
                NewSearchCategoryFragment.show(this)
            }
            "0" -> {
            }
            "3" -> {
                (false to null).let { CreateCommunityFragment.show(this, data = it) }
            }
            "4" -> {
                TopicListFragment.show(this)
            }
            "5" -> {
                CheckFragment.show(this)
            }
            "999" -> {
                CommentLogFragment.show(this)
            }
            else -> {
                // The "http" prefix also matches "https". Any other unmatched code, and "0", does
                // nothing.
                if (url.startsWith("http"))
                    (url).let {
                        WebviewFragment.show(
                            nav = this,
                            data = Triple("", it, false)
                        )
                    }
            }
        }
    }
}

/**
 * Replaces only the literal ${user_id} token, so "a?id=${user_id}" with user id 42 becomes
 * "a?id=42". If the user is null, the text "null" is inserted.
 */
fun String.onWebReplace(appCache: AppCache): String{
    return  if(this.contains("user_id")) this.replace("\${user_id}", "${appCache.user?.id}") else this
}

/**
 * Logs the extras, then opens one of two fragment variants for routes "1" to "4", chosen by the
 * matching AppCache flag. actionId goes through toInt() on every route, and any other route does
 * nothing.
 */
fun MessageExtras.Jump(nav: Navigable, appCache: AppCache){
    LogUtils.i("Jump", this.toString())
    when (route) {
        "1" -> {
            if (appCache.isCommunityJump) {
                CommunityDetailFragment.show(nav, actionId.toInt())
            } else {
                CommunityDetail1Fragment.show(nav, actionId.toInt())
            }
        }
        "2" -> {
            if (appCache.isArticleJump) {
                ArticleDetailFragment.show(nav, actionId.toInt())
            } else {
                ArticleDetail1Fragment.show(nav, actionId.toInt())
            }
        }
        "3" -> {
            if (appCache.isProductJump) {
                ProductFragment.show(nav, actionId.toInt())
            } else {
                Product1Fragment.show(nav, actionId.toInt())
            }
        }
        "4" -> {
            if (appCache.isTopicJump) {
                TopicDetailsFragment.show(nav, actionId.toInt())
            } else {
                TopicDetails1Fragment.show(nav, actionId.toInt())
            }
        }
    }
}
