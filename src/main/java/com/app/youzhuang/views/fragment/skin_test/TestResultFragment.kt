/*
 * Shows the result of a skin test from a (test type, score) pair passed as the navigation
 * argument. loadData prints the score and requests skin tips. The skinTipsSuccess callback in
 * observeData then picks the category for the score, tints the views for the test type, and parses
 * the first grade string of that type's list into two score ranges. Those ranges give the start,
 * center and end labels of a progress bar. The label offsets use the bar width that setListener
 * records after the first layout; until then it is 0, and the labels get only the 6dp base offset.
 */
package com.app.youzhuang.views.fragment.skin_test

import android.graphics.Color
import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.call
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.dpToPx
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.SkinTestObject
import com.app.youzhuang.viewmodels.SkinTestViewModel
import kotlinx.android.synthetic.main.fragment_test_result.*

@LayoutId(R.layout.fragment_test_result)
@MainBottomBarOption(visible = false)
@ActionBarOptions(title = R.string.text_test_result, back = true, visible = true, visibleHome = false, backgroundColor = "#FFFFFF")
class TestResultFragment : AppFragment<SkinTestViewModel>() {

    // first is the test type (1–4 select styling and data), second is the score; show builds the
    // same pair.
    private val arg by argument<Pair<Int, Int>>()
    // Lazy, so the argument is read on first use rather than at construction.
    private val mScore by lazy { arg.second }
    private val mTestType by lazy { arg.first }

    override fun loadData() {
        super.loadData()
        tvScore.text = mScore.toString()
        // tvPrecent must stay numeric, because the tips callback parses its text back to Int to
        // place it on the bar.
        tvPrecent.text = mScore.toString()
        // The response arrives through skinTipsSuccess, handled in observeData.
        viewModel.skinTips.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.skinTipsSuccess.observe(this) {
            // Assumes the emitted tips object is non-null.
            tvSkinResult.text = getTypeByScore(mScore, it!!)

            // A type outside 1–4 shows no shadow container and keeps the layout's default colors
            // and drawable.
            when (mTestType) {
                1 -> {
                    mShadowContainer1.show()
                    mProgressBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.skin_test_progress_drawable1)
                    tvSkinResult.setTextColor(Color.parseColor("#fec712"))
                    tvStartScore.setTextColor(Color.parseColor("#fec712"))
                    tvCenterScore.setTextColor(Color.parseColor("#fec712"))
                    tvEndScore.setTextColor(Color.parseColor("#fec712"))
                }
                2 -> {
                    mShadowContainer2.show()
                    mProgressBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.skin_test_progress_drawable2)
                    tvSkinResult.setTextColor(Color.parseColor("#fc8358"))
                    tvStartScore.setTextColor(Color.parseColor("#fc8358"))
                    tvCenterScore.setTextColor(Color.parseColor("#fc8358"))
                    tvEndScore.setTextColor(Color.parseColor("#fc8358"))
                }
                3 -> {
                    mShadowContainer3.show()
                    mProgressBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.skin_test_progress_drawable3)

                    tvSkinResult.setTextColor(Color.parseColor("#0ad39e"))
                    tvStartScore.setTextColor(Color.parseColor("#0ad39e"))
                    tvCenterScore.setTextColor(Color.parseColor("#0ad39e"))
                    tvEndScore.setTextColor(Color.parseColor("#0ad39e"))
                }
                4 -> {
                    mShadowContainer4.show()
                    mProgressBar.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.skin_test_progress_drawable4)
                    tvSkinResult.setTextColor(Color.parseColor("#5a7afb"))
                    tvStartScore.setTextColor(Color.parseColor("#5a7afb"))
                    tvCenterScore.setTextColor(Color.parseColor("#5a7afb"))
                    tvEndScore.setTextColor(Color.parseColor("#5a7afb"))
                }
            }

            // Each branch drops one leading space, then splits on a double space if one exists,
            // otherwise on a single space, and keeps the first piece. For example, " 0-40分
            // 41-100分" gives "0-40分"; types outside 1–4 give "".
            tvSkinNote.text = when (mTestType) {
                1 -> {
                    if (it.one[0].grade.startsWith(" ")) {
                        it.one[0].grade.replaceFirst(" ", "").run {
                            if (indexOf("  ") != -1) split("  ")[0]
                            else split(" ")[0]
                        }
                    } else {
                        it.one[0].grade.run {
                            if (indexOf("  ") != -1) split("  ")[0]
                            else split(" ")[0]
                        }
                    }
                }
                2 -> {
                    if (it.two[0].grade.startsWith(" ")) {
                        it.two[0].grade.replaceFirst(" ", "").run {
                            if (indexOf("  ") != -1) split("  ")[0]
                            else split(" ")[0]
                        }
                    } else {
                        it.two[0].grade.run {
                            if (indexOf("  ") != -1) split("  ")[0]
                            else split(" ")[0]
                        }
                    }
                }
                3 -> {
                    if (it.three[0].grade.startsWith(" ")) {
                        it.three[0].grade.replaceFirst(" ", "").run {
                            if (indexOf("  ") != -1) split("  ")[0]
                            else split(" ")[0]
                        }
                    } else {
                        it.three[0].grade.run {
                            if (indexOf("  ") != -1) split("  ")[0]
                            else split(" ")[0]
                        }
                    }
                }
                4 -> {
                    if (it.four[0].grade.startsWith(" ")) {
                        it.four[0].grade.replaceFirst(" ", "").run {
                            if (indexOf("  ") != -1) split("  ")[0]
                            else split(" ")[0]
                        }
                    } else {
                        it.four[0].grade.run {
                            if (indexOf("  ") != -1) split("  ")[0]
                            else split(" ")[0]
                        }
                    }
                }
                else -> ""
            }

            // Same parsing as tvSkinNote but keeps the second piece ("41-100分" in the example). A
            // grade with no separator throws IndexOutOfBoundsException here.
            tvSkinNote1.text = when (mTestType) {
                1 -> if (it.one[0].grade.startsWith(" ")) {
                    it.one[0].grade.replaceFirst(" ", "").run {
                        if (indexOf("  ") != -1) split("  ")[1]
                        else split(" ")[1]
                    }
                } else {
                    it.one[0].grade.run {
                        if (indexOf("  ") != -1) split("  ")[1]
                        else split(" ")[1]
                    }
                }
                2 -> if (it.two[0].grade.startsWith(" ")) {
                    it.two[0].grade.replaceFirst(" ", "").run {
                        if (indexOf("  ") != -1) split("  ")[1]
                        else split(" ")[1]
                    }
                } else {
                    it.two[0].grade.run {
                        if (indexOf("  ") != -1) split("  ")[1]
                        else split(" ")[1]
                    }
                }
                3 -> if (it.three[0].grade.startsWith(" ")) {
                    it.three[0].grade.replaceFirst(" ", "").run {
                        if (indexOf("  ") != -1) split("  ")[1]
                        else split(" ")[1]
                    }
                } else {
                    it.three[0].grade.run {
                        if (indexOf("  ") != -1) split("  ")[1]
                        else split(" ")[1]
                    }
                }
                4 -> if (it.four[0].grade.startsWith(" ")) {
                    it.four[0].grade.replaceFirst(" ", "").run {
                        if (indexOf("  ") != -1) split("  ")[1]
                        else split(" ")[1]
                    }
                } else {
                    it.four[0].grade.run {
                        if (indexOf("  ") != -1) split("  ")[1]
                        else split(" ")[1]
                    }
                }
                else -> ""
            }

            // Splitting on "分" keeps the trailing empty piece, so the list is ["0-40", "",
            // "41-100", ""]. scores[0] is therefore the first range and scores[size - 2] the
            // second.
            val scores = mutableListOf<String>()
            scores.addAll(tvSkinNote.text.toString().split("分"))
            scores.addAll(tvSkinNote1.text.toString().split("分"))
            val score1 = scores[0].split("-")
            val score2 = scores[scores.size - 2].split("-")

            // Compares the lower bounds as numbers; the range whose lower bound is lower supplies
            // the bar's start and center labels, and the other supplies the end label.
            val start = if (score1[0].trim().toInt() < score2[0].trim().toInt()) score1 else score2
            // With score1 = ["0","40"] and score2 = ["41","100"], start is score1: startScore "0",
            // centerScore "40". end is score2, so endScore is "100".
            val startScore = start[0]
            val centerScore = start[1]
            val end = if (score1[0].trim().toInt() < score2[0].trim().toInt()) score2 else score1
            val endScore = end[1]
            tvStartScore.text = startScore
            tvEndScore.text = endScore

            // Pixels per progress unit. For example, width 600 and max 100 give 6.
            val perLength = (1.0 / mProgressBar.max * width).toFloat()
            // Score offset from the start value. Score 70 gives 70 over a total of 100, so
            // tvPrecent moves 6dp + 0.7 × 100 × 6 = 6dp + 420px.
            val scorePerLength = (tvPrecent.text.toString().toInt() - startScore.toInt()).toFloat()
            val totalScore = (endScore.toInt() - startScore.toInt()).toFloat()
            tvPrecent.translationX = context!!.dpToPx(6) + scorePerLength / totalScore * 100 * perLength

            // Where the center value falls between start and end, on a 0–100 scale: (40 − 0) /
            // (100 − 0) × 100 = 40. The same value sets the progress and places the center label
            // at 6dp + 6 × 40px.
            val centerPercent = ((centerScore.toInt() - startScore.toInt()).toFloat() / (endScore.toInt() - startScore.toInt()) * 100)
            mProgressBar.progress = centerPercent.toInt()
            tvCenterScore.translationX = context!!.dpToPx(6) + perLength * centerPercent
            tvCenterScore.text = centerScore
        }
    }

    // Measured width of mProgressBar in px; stays 0 until the first global layout pass.
    var width: Int = 0
    override fun setListener() {
        super.setListener()
        mProgressBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself so the width is captured once, at the first layout.
                mProgressBar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                width = mProgressBar.width
            }
        })
        btOk.setOnClickListener { navigateUp() }
        btAlignSkin.setOnClickListener {
            // Pops this result screen first, then opens the testing screen for the same test type.
            navigateUp()
            TestingFragment.show(this, mTestType)
        }
    }

    // Selects the list for mTestType (any type other than 1–3 uses four). It keeps entries whose
    // inclusive lower/upper bounds contain score and returns the last match's type, or "" if none
    // match. For example, with ranges 0–40 and 40–100 and score 40, both match and the second
    // range's type wins.
    private fun getTypeByScore(score: Int, skinTestObject: SkinTestObject): String {

        skinTestObject.run {
            return when (mTestType) {
                1 -> one
                2 -> two
                3 -> three
                else -> four
            }.run {
                // Bounds are strings converted with toInt, so a non-numeric bound throws
                // NumberFormatException.
                asSequence().filter { score >= it.lower_score.toInt() && score <= it.upper_score.toInt() }.map { it.type }.lastOrNull() ?: ""
            }
        }
    }


    companion object {
        /**
         * Bundles the pair as this fragment's argument; first is the test type and second is the
         * score, as read by arg.
         */
        fun show(nav: Navigable, it: Pair<Int, Int>) {
            nav.animNavigate(R.id.testResultFragment, it.toBundle())
        }
    }
}
