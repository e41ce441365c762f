// Stand-in for the JPush push SDK (no registry serves it): a push service is not rebuilt here.
// It keeps the alias the app sets, so that the app's calls run; a push arrives only when the host
// opens one (openNotification), as the service does when a person taps its notification.
package cn.jpush.android.api

import android.content.Context
import android.content.Intent

object JPushInterface {
    const val ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED"

    /** The push's own extras, a JSON object as text. */
    const val EXTRA_EXTRA = "cn.jpush.android.EXTRA"

    /** Tells the app that a person opened the notification of a push with [extras] (JSON). */
    @JvmStatic
    fun openNotification(context: Context, extras: String) {
        context.sendBroadcast(Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.packageName)
            .addCategory(context.packageName).putExtra(EXTRA_EXTRA, extras))
    }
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
