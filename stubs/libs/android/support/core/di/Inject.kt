// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.di

/** Marks a class the container builds by its constructor; a singleton is built once. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class Inject(val singleton: Boolean = false)

/** A repository: built once by the container, its constructor's parameters injected. */
interface Repository
