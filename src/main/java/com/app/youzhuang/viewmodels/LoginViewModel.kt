/*
 * Turns a phone and password pair set on login into loginSuccess, which holds the User that
 * authRepository.login returns, or null; LoginActivity closes itself only on a non-null value.
 */
package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import androidx.lifecycle.LiveData
import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.models.User
import com.app.youzhuang.repositories.AuthRepository

class LoginViewModel(authRepository: AuthRepository) : AppViewModel() {

    //手机号与密码登录
    val login: SingleLiveEvent<Pair<String, String>> = SingleLiveEvent()
    val loginSuccess: LiveData<User?> = login.map(this) { authRepository.login(it.first, it.second) }
}
