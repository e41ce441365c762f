// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for events: each value reaches every observer that was there when it was set, once,
 * and is not replayed to observers that come later.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private var mVersion = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        var seen = mVersion
        return Observer {
            if (mVersion > seen) {
                seen = mVersion
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(value: T?) {
        mVersion++
        super.setValue(value)
    }

    /** Emits null: a trigger that carries no data. */
    fun call() {
        value = null
    }
}
