/*
 * Shows the results of four skin tests on one screen. It fetches all scores, and only after they
 * arrive does it fetch the tips. Each tip set holds the score ranges of one test, and a score's
 * type is looked up in those ranges. The save and share buttons, and clickAction, each run a
 * ShareClickAction on this fragment.
 */
package com.app.youzhuang.views.fragment.skin_test

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.models.SkinTest
import com.app.youzhuang.viewmodels.SkinTestViewModel
import com.app.youzhuang.views.fragment.product.SaveOrShareTask
import com.app.youzhuang.views.fragment.product.ShareClickAction
import kotlinx.android.synthetic.main.fragment_skin_report.*

/** The four skin tests' results together: each score and the type its range gives. */
@LayoutId(R.layout.fragment_skin_report)
@ActionBarOptions(back = true, visible = true, title = R.string.text_skin_report, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class SkinReportFragment : AppFragment<SkinTestViewModel>() {

    companion object {
        fun show(nav: Navigable) {
            nav.animNavigate(R.id.skinReportFragment)
        }
    }

    // Set by the score response; the tips are requested only after this is set.
    private var mScores: SkinTest? = null

    /** The report rendered to a picture, once saved. */
    var savePath: String? = null

    /** Saves the report as a picture, or shares it. */
    fun clickAction(isSave: Boolean) {
        SaveOrShareTask(ShareClickAction(this, isSave))()
    }

    override fun loadData() {
        super.loadData()
        viewModel.getAllScore.call()
    }

    override fun setListener() {
        super.setListener()
        btSave.setOnClickListener(ShareClickAction(this, true))
        btShare.setOnClickListener(ShareClickAction(this, false))
    }

    override fun observeData() {
        super.observeData()
        viewModel.getAllScoreSuccess.observe(this) {
            mScores = it
            // Chained so that mScores is filled when the tips are handled.
            viewModel.skinTips.call()
        }
        viewModel.skinTipsSuccess.observe(this) { tips ->
            val ranges = tips?.let { listOf(it.one, it.two, it.three, it.four) } ?: return@observe
            // Views, tip ranges and titles are matched by index 0 to 3, so the skin_tests array
            // needs at least four entries.
            val views = listOf(tvResult1, tvResult2, tvResult3, tvResult4)
            val titles = resources.getStringArray(R.array.skin_tests)
            views.forEachIndexed { i, view ->
                val score = mScores?.scores?.get("${i + 1}") ?: 0
                // Both bounds are inclusive, and lastOrNull picks the later range when two match;
                // for example, 30 with ranges 0–30 and 30–60 gives the second. No match gives an
                // empty type.
                val type = ranges[i].lastOrNull { score >= it.lower_score.toInt() && score <= it.upper_score.toInt() }?.type.orEmpty()
                view.text = getString(R.string.text_skin_report_item, titles[i], score, type)
            }
        }
    }
}
