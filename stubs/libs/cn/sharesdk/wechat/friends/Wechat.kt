// Stand-in for ShareSDK (no registry serves it): the platform's name, as ShareSDK.getPlatform takes it.
package cn.sharesdk.wechat.friends

object Wechat {
    const val NAME = "Wechat"
}
