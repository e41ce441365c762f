// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.base

import android.support.core.event.SingleLiveEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** A ViewModel whose work runs in its own scope: loading is shown meanwhile, a failure goes to error. */
open class BaseViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val error = SingleLiveEvent<Throwable>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val onClear = arrayListOf<() -> Unit>()

    fun launch(
        loading: MutableLiveData<Boolean>? = this.loading,
        error: SingleLiveEvent<out Throwable>? = this.error,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch {
        loading?.value = true
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            @Suppress("UNCHECKED_CAST")
            (error as? MutableLiveData<Throwable>)?.value = e
        } finally {
            loading?.value = false
        }
    }

    fun doOnCleared(function: () -> Unit) {
        onClear.add(function)
    }

    override fun onCleared() {
        onClear.forEach { it() }
        scope.cancel()
    }
}
