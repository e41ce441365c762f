// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.extensions

import android.support.core.base.BaseViewModel
import android.support.core.event.SingleLiveEvent
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * For each value of this LiveData, runs [emitter] off the main thread in the view model's scope
 * (showing [loading], sending a failure to [error]) and posts its result.
 */
fun <T, V> LiveData<T>.map(
    viewModel: BaseViewModel,
    loading: MutableLiveData<Boolean>? = viewModel.loading,
    error: SingleLiveEvent<out Throwable>? = viewModel.error,
    emitter: suspend CoroutineScope.(T) -> V?
): LiveData<V> {
    val result = MutableLiveData<V>()
    val observer = Observer<T> { value ->
        viewModel.launch(loading, error) { result.value = withContext(Dispatchers.IO) { emitter(value) } }
    }
    observeForever(observer)
    viewModel.doOnCleared { removeObserver(observer) }
    return result
}

fun <T> LiveData<T>.observe(owner: LifecycleOwner, function: (T?) -> Unit) =
    observe(owner, Observer { function(it) })

/** Emits null: a trigger that carries no data. */
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<T>.call() {
    (this as MutableLiveData<Any?>).value = null
}

/** Runs [function] on a disk thread and posts its result into this LiveData. */
fun <T> MutableLiveData<T>.loadOnDisk(function: () -> T?): LiveData<T> {
    ArchTaskExecutor.getInstance().executeOnDiskIO { postValue(function()) }
    return this
}
