// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.di

import android.app.Application
import android.content.Context

/**
 * The dependency container: builds a class by its public constructor, asking itself for each
 * parameter. Singletons (@Inject(singleton = true), repositories and what [single] provides) are
 * kept; everything else is built anew on each [get].
 */
class DependenceContext {

    class Bean(val instance: Any)

    private val beans = HashMap<Class<*>, Bean>()
    private val providers = HashMap<Class<*>, () -> Any>()
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
        beans.clear()
    }

    fun <T : Any> single(clazz: Class<T>, provider: () -> T) {
        providers[clazz] = provider
        beans.remove(clazz)
    }

    /** The singleton bean for [clazz], built on first use; null for a class that is not one. */
    @Synchronized
    fun lookup(clazz: Class<*>): Bean? {
        beans[clazz]?.let { return it }
        val provider = providers[clazz]
        val instance = when {
            provider != null -> provider()
            isSingleton(clazz) -> create(clazz)
            else -> return null
        }
        return Bean(instance).also { beans[clazz] = it }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(clazz: Class<T>): T {
        if (Context::class.java.isAssignableFrom(clazz) && clazz.isInstance(application)) return application as T
        lookup(clazz)?.let { return it.instance as T }
        return create(clazz) as T
    }

    private fun isSingleton(clazz: Class<*>) =
        clazz.getAnnotation(Inject::class.java)?.singleton == true || Repository::class.java.isAssignableFrom(clazz)

    private fun create(clazz: Class<*>): Any {
        val constructor = clazz.constructors.maxByOrNull { it.parameterCount }
            ?: throw IllegalArgumentException("No public constructor for ${clazz.name}")
        return constructor.newInstance(*constructor.parameterTypes.map { get(it) }.toTypedArray())
    }

    companion object {
        @JvmField
        val sInstance = DependenceContext()
    }
}
