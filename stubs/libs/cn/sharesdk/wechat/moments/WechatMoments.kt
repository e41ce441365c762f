// Stand-in for ShareSDK (no registry serves it): the platform's name, as ShareSDK.getPlatform takes it.
package cn.sharesdk.wechat.moments

object WechatMoments {
    const val NAME = "WechatMoments"
}
