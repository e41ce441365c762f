// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.helpers

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val sScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * For each value, runs [function] off the main thread (showing [loading]) and posts its result;
 * without a view model a failure is only logged.
 */
fun <T, V> LiveData<T>.map(loading: MutableLiveData<Boolean>? = null, function: suspend CoroutineScope.(T) -> V?): LiveData<V> {
    val result = MutableLiveData<V>()
    observeForever { value ->
        sScope.launch {
            loading?.value = true
            try {
                result.value = withContext(Dispatchers.IO) { function(value) }
            } catch (e: Exception) {
                Log.w("map", e)
            } finally {
                loading?.value = false
            }
        }
    }
    return result
}

/** The same for each submission of a form. */
fun <T : Submitter<T>, V> Submitter<T>.map(loading: MutableLiveData<Boolean>? = null, function: suspend CoroutineScope.(T) -> V?): LiveData<V> =
    submissions().map(loading, function)
