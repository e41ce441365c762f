// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.base

import android.app.Dialog
import android.content.Context
import android.view.Window

/** A dialog without a title bar. */
open class BaseDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
