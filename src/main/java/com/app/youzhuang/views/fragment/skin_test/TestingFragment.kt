/*
 * Runs one skin-test questionnaire, showing one question per page, and submits the answers for a
 * score. initView wraps the pager with swiping turned off and paints the background. loadData
 * requests the topics, and observeData fills the pager with the topic group chosen by mType once
 * they arrive. Paging happens only through the Next and Previous handlers, which check the
 * recorded answers, update the page counter and show or hide the buttons. Submitting sends mType
 * and the answers, and the score reply leaves this screen and opens the result screen.
 */
package com.app.youzhuang.views.fragment.skin_test

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.call
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.TestingTopic
import com.app.youzhuang.viewmodels.SkinTestViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.pager.TestingPager
import com.app.youzhuang.widgets.MyViewPager
import android.support.core.functional.Navigable
import java.util.ArrayList

@LayoutId(R.layout.fragment_testing)
@MainBottomBarOption(visible = false)
@ActionBarOptions(visibleHome = false, visible = true, back = true, title = R.string.text_testing, backgroundColor = "#FFFFFF")
class TestingFragment : AppFragment<SkinTestViewModel>() {
    companion object {
        /**
         * The type travels as this fragment's argument bundle and is read back through mType.
         */
        fun show(nav: Navigable, type: Int) {
            nav.animNavigate(R.id.testingFragment, type.toBundle())
        }
    }

    /**
     * This is 1-based: a value of 1 selects the first topic group.
     */
    private val mType: Int by argument()
    /**
     * This is assigned only when skinTopicSuccess delivers data, so handlers that read it before
     * then throw, because the lateinit property is still uninitialized.
     */
    private lateinit var mTestingList: List<TestingTopic>
    private lateinit var testingPager: TestingPager

    @SuppressLint("WrongConstant")
    override fun initView() {
        super.initView()
        testingPager = TestingPager(requireView().findViewById(R.id.vpTesting))
        // With swiping off, page changes only happen in the Next and Previous handlers, which keep
        // the counter and buttons in step with the current page.
        requireView().findViewById<MyViewPager>(R.id.vpTesting).setSwipePagingEnabled(false)
        // These colors give a vertical fade from white at the top to pale pink at the bottom.
        val colors = intArrayOf(
            0xFFFFFFFF.toInt(),
            Color.parseColor("#fff5f5")
        )
        val gradientDrawable = android.graphics.drawable.GradientDrawable(
            android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
            colors
        )
        //TOP_BOTTOM 上下渐变
        gradientDrawable.gradientType = android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT// 线型渐变
        requireView().findViewById<LinearLayout>(R.id.container).background = gradientDrawable
    }

    override fun loadData() {
        super.loadData()
        // This triggers the topic request, and the result comes back through skinTopicSuccess.
        viewModel.skinTopic.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.skinTopicSuccess.observe(this) {
            it?.let {
                // For example, mType 2 reads it[1]. A type larger than the list size throws here.
                mTestingList = it[mType - 1]
                testingPager.items = mTestingList
                val pages = ArrayList<Int>()
                mTestingList.forEachIndexed { index, _ ->
                    pages.add(index + 1)
                }
                // The counter starts at page 1 of the group's size.
                setPager(1, mTestingList.size)
            }
        }
        viewModel.getSkinScoreSuccess.observe(this) {
            // The screen leaves before the result screen opens, and that screen receives the pair
            // of type and returned score.
            navigateUp()
            TestResultFragment.show(this, mType to it!!.score)
        }
    }

    override fun setListener() {
        super.setListener()
        // The answer is stored under the current page index and replaces any earlier answer for
        // that page. Answering on the last page enables submit immediately.
        testingPager.onItemClickListener = {
            testingPager.answerList[requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem] =
                it
            if (requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem == mTestingList.size - 1) {
                requireView().findViewById<Button>(R.id.btComment).isEnabled = true
                requireView().findViewById<Button>(R.id.btComment)
                    .setBackgroundResource(R.drawable.button_bittersweet_radius_15)
            }
        }
        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // The pager advances only when the current page already holds a non-blank answer.
            if (!testingPager.answerList[requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem].isNullOrBlank()) {
                // The next page is fixed at the tap, so a second quick tap goes to the same page.
                val next = requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem + 1
                // The page switch and the button updates run 100 ms after the tap.
                requireView().findViewById<MyViewPager>(R.id.vpTesting).postDelayed({
                    requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem = next
                    setPager(
                        requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem + 1,
                        mTestingList.size
                    )
                    // After the move, the pager is on the last page when currentItem + 1 equals
                    // the size, e.g. index 4 of 5 topics. Submit is enabled only if that page was
                    // answered on an earlier visit, and Next is hidden.
                    if (requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem + 1 == mTestingList.size) {
                        if (!testingPager.answerList[requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem].isNullOrBlank()) {
                            requireView().findViewById<Button>(R.id.btComment).isEnabled = true
                            requireView().findViewById<Button>(R.id.btComment)
                                .setBackgroundResource(R.drawable.button_bittersweet_radius_15)
                        }
                        requireView().findViewById<TextView>(R.id.tvNext).hide()
                    } else {
                        // Previous is shown from the second page onward.
                        if (requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem >= 1)
                            requireView().findViewById<TextView>(R.id.tvPrevious).show()
                    }
                }, 100)
            }
        }
        requireView().findViewById<TextView>(R.id.tvPrevious).setOnClickListener {
            // Tapping Previous on the first page does nothing.
            if (requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem >= 1) {
                requireView().findViewById<MyViewPager>(R.id.vpTesting).postDelayed({
                    requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem -= 1
                    setPager(
                        requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem + 1,
                        mTestingList.size
                    )
                    // Returning to the first page only hides Previous. Any other page below the
                    // last one disables submit, greys its background and shows Next again.
                    if (requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem == 0)
                        requireView().findViewById<TextView>(R.id.tvPrevious).hide()
                    else {
                        if (requireView().findViewById<MyViewPager>(R.id.vpTesting).currentItem < mTestingList.size - 1) {
                            requireView().findViewById<Button>(R.id.btComment).isEnabled = false
                            requireView().findViewById<Button>(R.id.btComment)
                                .setBackgroundResource(R.drawable.button_d8d8d8_radius_15)
                            requireView().findViewById<TextView>(R.id.tvNext).show()
                        }
                    }

                }, 100)
            }
        }
        requireView().findViewById<Button>(R.id.btComment).setOnClickListener {
            // Only signed-in users can submit. Otherwise the login screen opens and nothing is
            // sent.
            if (appCache.user != null) {
                // Setting this value starts the scoring request, and the reply arrives through
                // getSkinScoreSuccess. The answers are taken from the map's values.
                viewModel.getSkinScore.value = Triple(
                    mType,
                    testingPager.answerList.values.toTypedArray(),
                    null
                )
            } else {
                LoginActivity.showClose(this)
            }
        }
    }

    /**
     * Here pager is the 1-based current page number. The progress is its percentage of maxPager:
     * page 3 of 10 gives 3f / 10 * 100 = 30.
     */
    fun setPager(pager: Int, maxPager: Int) {
        requireView().findViewById<TextView>(R.id.tvPager).text = "$pager"
        requireView().findViewById<TextView>(R.id.tvEndPager).text = "$maxPager"
        requireView().findViewById<ProgressBar>(R.id.mPagerProgressBar).progress =
            (pager.toFloat() / maxPager * 100).toInt()
    }
}
