package com.app.youzhuang.app

import android.support.core.base.BaseViewModel
import androidx.lifecycle.MutableLiveData

/** Base of the app's view models; refreshLoading drives the pull-to-refresh indicators. */
open class AppViewModel : BaseViewModel() {
    val refreshLoading = MutableLiveData<Boolean>()
}
