// Stand-in for ShareSDK (no registry serves it): the platform's name, as ShareSDK.getPlatform takes it.
package cn.sharesdk.tencent.qq

object QQ {
    const val NAME = "QQ"
}
