/*
 * Fills one shared ResourcesManager with the title, text, link and picture of an item, then shows
 * a SharePopwindow at the bottom of the current activity. Each public share method first stores
 * the activity and a ShareSDK content type in mActivity and platform, then opens the window, so
 * the click listener acts on the values of the latest call. Tapping a platform item dismisses the
 * window and hands that platform's name, plus the stored content type, to ShareTypeManager. A
 * single instance is kept in the companion object and reused across calls.
 */
package com.app.youzhuang.widgets.share

import android.app.Activity
import android.app.ActivityManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.app.fuyouquan.R
import com.app.youzhuang.models.Article
import com.app.youzhuang.models.ShareConfig
import com.app.youzhuang.models.Topic
import com.app.youzhuang.widgets.SharePopwindow
import com.mob.MobSDK
import com.winfo.photoselector.utils.ImageUtil

class OneKeyShareManager {

    private var mPopwindow: SharePopwindow? = null
    /**
     * Holds Platform.SHARE_WEBPAGE or Platform.SHARE_IMAGE and is passed to shareShow on each tap.
     */
    private var platform: Int = 0
    /**
     * Each public share method sets this before the window exists, so the listener never reads it
     * unset.
     */
    private lateinit var mActivity: Activity

    private val itemsOnClick = View.OnClickListener { v ->

        mPopwindow?.dismiss()

        // Each item maps to one ShareSDK platform name: ll_wechat goes to Moments, and
        // ll_wechat_friends goes to the friends chat.
        when (v.id) {

            R.id.ll_wechat
            -> ShareTypeManager(mActivity, WechatMoments.NAME).shareShow(platform)
            R.id.ll_wechat_friends
            -> ShareTypeManager(mActivity, Wechat.NAME).shareShow(platform)
            R.id.ll_qq_friends
            -> ShareTypeManager(mActivity, QQ.NAME).shareShow(platform)
            R.id.ll_weibo
            -> ShareTypeManager(mActivity, SinaWeibo.NAME).shareShow(platform)

            else -> {
            }
        }
    }

    private fun showPopWindow() {

        // A new window is built on every call and bound to the activity from the latest share
        // call.
        mPopwindow = SharePopwindow(mActivity, itemsOnClick)

        mPopwindow?.showAtLocation(
            mActivity.window?.decorView,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            0
        )
    }

    fun shareUri(activity: Activity?, uri: String?, title: String?, context: String?, imageId: Int) {

        // A null activity fails here, before any shared content or state is changed.
        if (activity == null) {
            throw NullPointerException()
        }

        mActivity = activity

        platform = Platform.SHARE_WEBPAGE

        // An empty title or text is sent empty, not as the value from an earlier share.
        if (!TextUtils.isEmpty(title)) {
            ResourcesManager.getInstance(MobSDK.getContext()).title = title
        } else ResourcesManager.getInstance(MobSDK.getContext()).title = ""

        if (!TextUtils.isEmpty(context)) {
            ResourcesManager.getInstance(MobSDK.getContext()).setText(context)
        } else ResourcesManager.getInstance(MobSDK.getContext()).setText("")

        // A resource id of zero or less sends no picture. Otherwise imageUrl is blanked so only the
        // bitmap is supplied.
        if (imageId > 0) {
            ResourcesManager.getInstance(MobSDK.getContext()).imageUrl = ""
            ResourcesManager.getInstance(MobSDK.getContext()).imageBmp = ImageUtil.getBitmap(activity, imageId)
        } else {
            ResourcesManager.getInstance(MobSDK.getContext()).imageUrl = ""
            ResourcesManager.getInstance(MobSDK.getContext()).imageBmp = null
        }

        // The link is stored as given, even when it is null.
        ResourcesManager.getInstance(MobSDK.getContext()).url = uri

        showPopWindow()

    }

    fun shareConfig(activity: Activity?, config: ShareConfig) {

        if (activity == null) {
            throw NullPointerException()
        }

        mActivity = activity

        platform = Platform.SHARE_WEBPAGE

        ResourcesManager.getInstance(MobSDK.getContext()).title = config.title
        ResourcesManager.getInstance(MobSDK.getContext()).setText(config.coment)
        ResourcesManager.getInstance(MobSDK.getContext()).url = config.uri
        ResourcesManager.getInstance(MobSDK.getContext()).imageBmp = null
        // A non-empty imgUri is used directly. Otherwise the address is built from the fixed host,
        // ImgPath, a slash and SaveFileNm. For example, ImgPath "/img" and SaveFileNm "a.jpg" give
        // the host followed by "/img/a.jpg".
        ResourcesManager.getInstance(MobSDK.getContext()).imageUrl = if (!TextUtils.isEmpty(config.imgUri))config.imgUri else{
            "https://api.shareserver.example" + config.ImgPath + "/" + config.SaveFileNm
        }

        showPopWindow()

    }

    fun shareUri(activity: Activity?, topic: Topic) {

        if (activity == null) {
            throw NullPointerException()
        }

        mActivity = activity

        platform = Platform.SHARE_WEBPAGE

        ResourcesManager.getInstance(MobSDK.getContext()).title = topic.title
        ResourcesManager.getInstance(MobSDK.getContext()).setText(topic.contentTxt)
        // The link is a fixed path ending in the topic id, so id 42 gives a link ending in
        // /share/topic/42.
        val url = "https://api.shareserver.example/share/topic/" + topic.id
        ResourcesManager.getInstance(MobSDK.getContext()).url = url
        // This clears any bitmap left by an earlier call, so the picture comes only from imageUrl.
        ResourcesManager.getInstance(MobSDK.getContext()).imageBmp = null
        val path = "https://api.shareserver.example" + topic.file_path + "/" + topic.save_fileNm
        ResourcesManager.getInstance(MobSDK.getContext()).imageUrl = path

        showPopWindow()
    }

    fun shareUri(activity: Activity?, article: Article) {

        if (activity == null) {
            throw NullPointerException()
        }

        mActivity = activity

        platform = Platform.SHARE_WEBPAGE

        ResourcesManager.getInstance(MobSDK.getContext()).title = article.art_title
        ResourcesManager.getInstance(MobSDK.getContext()).setText(article.art_contentTxt)
        val url = "https://api.shareserver.example/article/" + article.art_No
        ResourcesManager.getInstance(MobSDK.getContext()).url = url
        ResourcesManager.getInstance(MobSDK.getContext()).imageBmp = null
        // Cover pictures sit under the storage path, while topic and config pictures are joined
        // directly to the host.
        val path = "https://api.shareserver.example/storage/" +
                article.art_coverImgPath + "/" + article.art_coverImgFileName
        ResourcesManager.getInstance(MobSDK.getContext()).imageUrl = path
        showPopWindow()
    }

    fun shareImage(activity: Activity?, savePath: String) {

        if (activity == null) {
            throw NullPointerException()
        }

        mActivity = activity

        // Only imagePath is set here; the title, text, link and picture fields keep whatever
        // earlier calls stored.
        platform = Platform.SHARE_IMAGE

        ResourcesManager.getInstance(MobSDK.getContext()).imagePath = savePath
        showPopWindow()
    }

    companion object {
        private var mInstance: OneKeyShareManager? = null

        /**
         * The instance is created on first read. The second null check inside the lock stops a
         * thread that waited on the lock from replacing an instance another thread has just made.
         */
        val instance: OneKeyShareManager
            get() {
                if (mInstance == null) {
                    synchronized(ActivityManager::class.java) {
                        if (mInstance == null) {
                            mInstance = OneKeyShareManager()
                        }
                    }
                }
                if (mInstance != null) {
                    return mInstance as OneKeyShareManager
                } else {
                    throw NullPointerException()
                }
            }
    }
}
