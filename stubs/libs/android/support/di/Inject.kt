// Stand-in for the helper library android.support.di (no registry serves it): written from its callers.
package android.support.di

import android.support.core.di.DependenceContext

/** A lazily injected dependency from the same container as android.support.core.di. */
inline fun <reified T : Any> inject(): Lazy<T> = lazy { DependenceContext.sInstance.get(T::class.java) }
