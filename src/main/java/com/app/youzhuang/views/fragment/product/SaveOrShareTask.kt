/*
 * Turns the product layout into an image and then either saves it or shares it, always running on
 * the UI thread. On the first call no savePath exists yet. The container layout is drawn to a
 * bitmap, saved at quality 80, and the file path is stored in the fragment's savePath. If that
 * works, the fragment's clickAction is called with isSave. Once savePath is set, the container is
 * hidden and the saved file is shown in the image view. The image is then shared, or a saved toast
 * appears.
 */
package com.app.youzhuang.views.fragment.product

import android.widget.ImageView
import android.widget.LinearLayout
import com.app.youzhuang.R
import com.app.youzhuang.extensions.getLinearLayoutBitmap
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.saveBitmapBackPath
import com.app.youzhuang.extensions.show
import com.app.youzhuang.widgets.share.OneKeyShareManager
import com.bumptech.glide.Glide

/**
 * 保存或分享 任务
 */
internal class SaveOrShareTask(private val action: ShareClickAction) : () -> Unit {

    /**
     * 执行
     */
    override fun invoke() = action.fragment.appActivity.runOnUiThread {

        if (action.fragment.savePath == null) {

            action.fragment.run {

                //将view转为bitmap
                savePath = requireView().findViewById<LinearLayout>(R.id.container).run {
                    getLinearLayoutBitmap(this)
                }.run {

                    // If no bitmap could be made, savePath stays null.
                    this?.saveBitmapBackPath(context!!, 80) //保存图片
                }

                // A failed save leaves savePath null, so the next call takes this same first-time
                // branch again.
                if (savePath == null) {

                    toast(if (action.isSave) "保存失败" else "分享失败") //保存失败 提示语句

                } else {

                    clickAction(action.isSave) //点击 分享或保存
                }
            }

        } else {

            // The live layout is replaced by the saved image, so what shows on screen matches the
            // file.
            action.fragment.requireView().findViewById<LinearLayout>(R.id.container).hide()
            action.fragment.requireView().findViewById<ImageView>(R.id.image).show()

            Glide.with(action.fragment.context!!).load(action.fragment.savePath).into(action.fragment.requireView().findViewById<ImageView>(R.id.image))

            if (!action.isSave) {

                OneKeyShareManager.instance.shareImage(action.fragment.appActivity, action.fragment.savePath
                        ?: "")

            } else {

                action.fragment.toast("保存成功")

            }
        }

    }

}
