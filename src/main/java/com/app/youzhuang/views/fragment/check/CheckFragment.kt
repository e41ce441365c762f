/*
 * A check-in screen backed by AuthorViewModel. loadData triggers the status and rules requests,
 * and the observers render their results. Tapping btCheckIn triggers dailyCheckIn. Its result is
 * toasted with its point value and then rendered like a status, so the day count and button label
 * refresh without another status request.
 */
package com.app.youzhuang.views.fragment.check

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.models.CheckIn
import com.app.youzhuang.viewmodels.AuthorViewModel
import kotlinx.android.synthetic.main.fragment_check.*

/** The daily check-in: today's state, checking in for points, and the ways to earn points. */
@LayoutId(R.layout.fragment_check)
@ActionBarOptions(visible = true, back = true, title = R.string.text_check_in, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class CheckFragment : AppFragment<AuthorViewModel>() {

    companion object {
        /**
         * Opens this screen through the app's animated navigation to the checkFragment
         * destination.
         */
        fun show(nav: Navigable) {
            nav.animNavigate(R.id.checkFragment)
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.checkInGetStatus.call()
        viewModel.checkInList.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.checkInGetStatusSuccess.observe(this) { showStatus(it) }
        viewModel.dailyCheckInSuccess.observe(this) {
            toast(getString(R.string.text_check_in_success, it?.point ?: 0))
            showStatus(it)
        }
        // Rules are joined one per line; a null result or null list leaves the text empty.
        viewModel.checkInListSuccess.observe(this) { tvRules.text = it?.list.orEmpty().joinToString("\n") }
    }

    private fun showStatus(status: CheckIn?) {
        tvDays.text = getString(R.string.text_check_in_days, status?.days ?: 0)
        // Only is_sign == true counts as checked in; a null status shows the check-in label and 0
        // days.
        btCheckIn.setText(if (status?.is_sign == true) R.string.text_checked_in else R.string.text_check_in)
    }

    override fun setListener() {
        super.setListener()
        btCheckIn.setOnClickListener { viewModel.dailyCheckIn.call() }
    }
}
