/*
 * A report form that offers each string of R.array.report_reasons as a radio button. The action
 * bar's save button sends the chosen reason, the typed text and the reported review's id to
 * ReportViewModel.report. On reportSuccess it toasts, posts 1 to appEvent.reportSuccess and goes
 * back.
 */
package com.app.youzhuang.views.fragment.community

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import android.os.Bundle
import android.widget.RadioButton
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.models.Review
import com.app.youzhuang.models.form.ReportCommentForm
import com.app.youzhuang.viewmodels.ReportViewModel
import com.app.youzhuang.widgets.AppActionBar
import kotlinx.android.synthetic.main.fragment_report_comment.*
import java.io.Serializable

/** Reports a review or comment: a reason and what is wrong with it. */
@LayoutId(R.layout.fragment_report_comment)
@ActionBarOptions(back = true, save = true, visible = true, title = R.string.text_report, rightText = R.string.text_submit, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class ReportCommentFragment : AppFragment<ReportViewModel>() {

    companion object {
        /** [values]: what is reported, e.g. "review" to a Review. */
        fun show(fragment: Navigable, vararg values: Pair<String, Any?>) {
            // Each pair becomes a bundle entry keyed by its first value. The second value is cast
            // to Serializable, so a non-null value that is not Serializable throws here.
            fragment.navigate(R.id.reportCommentFragment, Bundle().apply { values.forEach { putSerializable(it.first, it.second as Serializable?) } })
        }
    }

    override fun initView() {
        super.initView()
        // The reason sent is the checked button's text, so these array strings are what go into
        // the form.
        resources.getStringArray(R.array.report_reasons).forEach { reasonGroup.addView(RadioButton(requireContext()).apply { text = it }) }
    }

    override fun observeData() {
        super.observeData()
        viewModel.reportSuccess.observe(this) {
            toast(R.string.text_report_success)
            appEvent.reportSuccess.value = 1
            navigateUp()
        }
    }

    override fun setListener() {
        super.setListener()
        appActivity.findViewById<AppActionBar>(R.id.appActionBar).setOnSaveClickListener {
            // With nothing checked, the id is -1, findViewById returns null, and the null reason
            // shows the prompt toast.
            val reason = reasonGroup.findViewById<RadioButton>(reasonGroup.checkedRadioButtonId)?.text?.toString()
            if (reason == null) toast(R.string.text_report_reason) else {
                val review = arguments?.getSerializable("review") as? Review
                // Only the "review" argument is read; without it, comment_idx is 0.
                viewModel.report.value = ReportCommentForm(type = 1, content = etContent.text.toString(), reason = reason, comment_idx = review?.review_id ?: 0)
            }
        }
    }
}
