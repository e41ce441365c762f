// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.extensions

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import java.io.Serializable

/** A bundle holding this value under its class name, the key [argument] reads. */
fun Any.toBundle(): Bundle = Bundle().also { it.putArgument(javaClass.name, this) }

fun Bundle.putArgument(key: String, value: Any) {
    when (value) {
        is Parcelable -> putParcelable(key, value)
        is Serializable -> putSerializable(key, value)
        else -> putString(key, Gson().toJson(value))
    }
}

/** Adds [bundle]'s values to this fragment's arguments. */
infix fun <T : Fragment> T.addArgs(bundle: Bundle): T {
    arguments = (arguments ?: Bundle()).apply { putAll(bundle) }
    return this
}

/** The argument stored by [toBundle] for a value of type T. */
inline fun <reified T : Any> Fragment.argument(): Lazy<T> = lazy { readArgument(arguments, T::class.javaObjectType) as T }

/** The same, or the first of [defaults] when the screen was opened without one. */
inline fun <reified T : Any> Fragment.argument(vararg defaults: T): Lazy<T> =
    lazy { readArgument(arguments, T::class.javaObjectType) as T? ?: defaults.first() }

fun readArgument(arguments: Bundle?, type: Class<*>): Any? {
    // a value stored under a subclass's name (an ArrayList read as a List) is the bundle's only one
    val value = arguments?.get(type.name) ?: arguments?.keySet()?.singleOrNull()?.let { arguments.get(it) }
    return if (value is String && type != String::class.java) Gson().fromJson(value, type) else value
}
