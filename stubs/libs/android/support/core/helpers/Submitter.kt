// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.helpers

import android.support.core.base.BaseViewModel
import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope

/** A form that emits itself when submitted; [map] turns each submission into a request. */
abstract class Submitter<T : Submitter<T>> {

    @Transient
    private var mSubmit: SingleLiveEvent<T>? = null

    private val submits: SingleLiveEvent<T>
        get() = mSubmit ?: SingleLiveEvent<T>().also { mSubmit = it }

    /** The form, each time it is submitted. */
    fun submissions(): LiveData<T> = submits

    @Suppress("UNCHECKED_CAST")
    fun submit() {
        submits.value = this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun submit(function: T.() -> Unit) {
        (this as T).function()
        submit()
    }

    fun <V> map(
        viewModel: BaseViewModel,
        loading: MutableLiveData<Boolean>? = viewModel.loading,
        error: SingleLiveEvent<out Throwable>? = viewModel.error,
        function: suspend CoroutineScope.(T) -> V?
    ): LiveData<V> = submits.map(viewModel, loading, error, function)
}
