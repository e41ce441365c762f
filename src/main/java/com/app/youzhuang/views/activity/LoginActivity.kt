/*
 * Reads a phone and password from the form, sets them on the view model's login trigger, and
 * finishes once loginSuccess carries a non-null user. The button stays disabled while loading is
 * true. The isClose extra decides whether the close button shows.
 */
package com.app.youzhuang.views.activity

import android.content.Intent
import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.app.youzhuang.R
import com.app.youzhuang.app.AppActivity
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.viewmodels.LoginViewModel
import kotlinx.android.synthetic.main.activity_login.*

/** Logs in by phone and password, then returns to the screen that opened it. */
@LayoutId(R.layout.activity_login)
class LoginActivity : AppActivity<LoginViewModel>() {

    companion object {
        /** Opens the login screen with a close button that returns without logging in. */
        fun showClose(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java).putExtra("isClose", true))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent, as on any start other than showClose, the close button is
        // hidden.
        if (!intent.getBooleanExtra("isClose", false)) ivClose.hide()
        ivClose.setOnClickListener { finish() }
        btLogin.setOnClickListener {
            val phone = etPhone.text.toString().trim()
            val password = etPassword.text.toString()
            // The phone is trimmed and the password is not, so a password made only of spaces
            // passes this check.
            if (phone.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, R.string.text_login_empty, Toast.LENGTH_SHORT).show()
            } else {
                viewModel.login.value = phone to password
            }
        }
        viewModel.loading.observe(this) { btLogin.isEnabled = it != true }
        viewModel.loginSuccess.observe(this) { if (it != null) finish() }
    }
}
