// Stand-in for the JPush push SDK (no registry serves it): a push service is not rebuilt here.
// It keeps the alias the app sets, so that the app's calls run; no push ever arrives.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    /** The alias currently set, or null after deleteAlias. */
    @JvmStatic
    var alias: String? = null
        private set

    @JvmStatic
    fun setAlias(context: Context, alias: String, callback: TagAliasCallback?) {
        this.alias = alias
        callback?.gotResult(0, alias, null)
    }

    @JvmStatic
    fun deleteAlias(context: Context, sequence: Int) {
        alias = null
    }
}
