// Stand-in for the JPush push SDK (no registry serves it): see JPushInterface.
package cn.jpush.android.api

fun interface TagAliasCallback {
    fun gotResult(responseCode: Int, alias: String?, tags: MutableSet<String>?)
}
