// Stand-in for ShareSDK (no registry serves it): a third-party share service is not rebuilt here.
// A platform takes the share, keeps it in ShareSDK.shares and reports it done to its listener.
package cn.sharesdk.framework

import java.util.HashMap

object ShareSDK {
    /** Every share taken, oldest first. */
    @JvmStatic
    val shares: MutableList<Platform.ShareParams> = mutableListOf()

    @JvmStatic
    fun getPlatform(name: String): Platform = Platform(name)
}

class Platform(val name: String) {

    class ShareParams {
        var platform: String? = null
        var shareType: Int = 0
        var title: String? = null
        var text: String? = null
        var url: String? = null
        var imageUrl: String? = null
        var imagePath: String? = null
        var imageData: android.graphics.Bitmap? = null
    }

    var platformActionListener: PlatformActionListener? = null

    fun share(params: ShareParams) {
        params.platform = name
        ShareSDK.shares.add(params)
        platformActionListener?.onComplete(this, ACTION_SHARE, HashMap())
    }

    companion object {
        const val SHARE_TEXT = 1
        const val SHARE_IMAGE = 2
        const val SHARE_WEBPAGE = 4
        const val ACTION_SHARE = 9
    }
}

interface PlatformActionListener {
    fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>)
    fun onError(platform: Platform, action: Int, error: Throwable)
    fun onCancel(platform: Platform, action: Int)
}
