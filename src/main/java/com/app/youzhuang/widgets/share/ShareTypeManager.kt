/*
 * Copies the share fields held by the ResourcesManager singleton into ShareSDK parameters and
 * hands them to the platform named at construction, so ResourcesManager must be filled before
 * shareShow is called. The result comes back through a listener that shows a success or failure
 * toast and does nothing on cancel.
 */
package com.app.youzhuang.widgets.share

import android.app.Activity
import android.widget.Toast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import com.app.youzhuang.R
import com.mob.MobSDK
import java.util.HashMap

/** Shares what ResourcesManager holds to one platform, as a web page (Platform.SHARE_WEBPAGE) or a picture (Platform.SHARE_IMAGE). */
class ShareTypeManager(private val activity: Activity, private val platformName: String) {

    fun shareShow(shareType: Int) {
        val resources = ResourcesManager.getInstance(MobSDK.getContext())
        val params = Platform.ShareParams().apply {
            this.shareType = shareType
            title = resources.title
            text = resources.getText()
            imagePath = resources.imagePath
            imageData = resources.imageBmp
            imageUrl = resources.imageUrl
            // Only a web-page share carries the link; any other type sends just the title, text
            // and picture fields.
            if (shareType == Platform.SHARE_WEBPAGE) url = resources.url
        }
        ShareSDK.getPlatform(platformName).apply {
            platformActionListener = object : PlatformActionListener {
                override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>) = tell(R.string.share_success)
                override fun onError(platform: Platform, action: Int, error: Throwable) = tell(R.string.share_failure)
                override fun onCancel(platform: Platform, action: Int) {}
            }
        }.share(params)
    }

    private fun tell(message: Int) {
        // The toast is posted through runOnUiThread, so it does not depend on which thread calls
        // the listener back.
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }
}
