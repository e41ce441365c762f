// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.annotations

import androidx.annotation.LayoutRes

/** The layout a fragment, activity or dialog inflates. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LayoutId(@LayoutRes val value: Int)
