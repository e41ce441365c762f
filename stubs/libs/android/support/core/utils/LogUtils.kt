// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.utils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
