package com.app.youzhuang.app

import android.support.core.di.Inject
import androidx.lifecycle.MutableLiveData

/** Events that keep screens in step with each other; one instance for the whole app. */
@Inject(singleton = true)
class AppEvent {
    /** Selects the main screen's bottom tab at this position. */
    val appMainTabSelect = MutableLiveData<Int>()
}
