package com.app.youzhuang.app;

import android.support.core.base.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

/**
 * Base of the app's view models; refreshLoading drives the pull-to-refresh and load-more
 * indicators. Written in Java so that both refreshLoading and getRefreshLoading() answer.
 */
public class AppViewModel extends BaseViewModel {

    private final MutableLiveData<Boolean> refreshLoading = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getRefreshLoading() {
        return refreshLoading;
    }
}
