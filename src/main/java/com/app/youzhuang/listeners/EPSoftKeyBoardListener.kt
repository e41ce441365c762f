/*
 * Detects the soft keyboard opening and closing by watching the visible display-frame height of
 * the activity's decor view on every global layout pass. The first pass only records a baseline
 * height. Later passes compare against that baseline. When the height shrinks or grows by more
 * than 200 pixels, the difference goes to the registered listener and becomes the new baseline.
 */
package com.app.youzhuang.listeners

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class EPSoftKeyBoardListener(activity: Activity) {
    private val rootView: View
    /**
     * This is the last height treated as stable, and 0 means no layout pass has been measured yet.
     */
    private var rootViewVisibleHeight = 0
    private var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null

    init {
        rootView = activity.window.decorView
        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                val r = Rect()
                rootView.getWindowVisibleDisplayFrame(r)
                val visibleHeight = r.height()
                // The first pass only seeds the baseline and fires no callback.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight
                    return
                }

                if (rootViewVisibleHeight == visibleHeight) {
                    return
                }

                // For example, a baseline of 1800 and a visible height of 1000 gives
                // keyBoardShow(800) and a new baseline of 1000. A change of 200 or less leaves the
                // baseline as it is, so later passes still compare against the old value.
                if (rootViewVisibleHeight - visibleHeight > 200) {  //根视图显示高度变小超过200，可以看作软键盘显示了
                    onSoftKeyBoardChangeListener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                    rootViewVisibleHeight = visibleHeight
                    return
                }

                if (visibleHeight - rootViewVisibleHeight > 200) {   //根视图显示高度变大超过200，可以看作软键盘隐藏了
                    onSoftKeyBoardChangeListener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                    rootViewVisibleHeight = visibleHeight
                    return
                }
            }
        })
    }


    //定义软键盘弹出和隐藏的回调方法
    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {

        fun setListener(activity: Activity, onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
            // The new instance stays reachable through the layout listener that init registered on
            // the view tree observer.
            EPSoftKeyBoardListener(activity).onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener
        }
    }
}
