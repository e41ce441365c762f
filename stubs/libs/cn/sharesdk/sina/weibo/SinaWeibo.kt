// Stand-in for ShareSDK (no registry serves it): the platform's name, as ShareSDK.getPlatform takes it.
package cn.sharesdk.sina.weibo

object SinaWeibo {
    const val NAME = "SinaWeibo"
}
