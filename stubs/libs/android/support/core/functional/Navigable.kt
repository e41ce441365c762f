// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.functional

import android.os.Bundle
import androidx.annotation.IdRes

/** Something that can open a destination of the app's navigation graph. */
interface Navigable {
    fun navigate(@IdRes id: Int, args: Bundle? = null)
}
