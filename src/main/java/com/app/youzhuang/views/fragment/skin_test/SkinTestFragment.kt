/*
 * Shows a skin-test hub: a promo banner, four test buttons with result labels, and a report button
 * that only works once every test is done. loadData asks for banner items, and each resume asks
 * for all scores. Each score result is stored in scores, sets allTestDone, and then asks for the
 * tip ranges. When the tips arrive, checkScore reads the stored score map and maps each score onto
 * a type label and button text. The two score observers therefore share scores, and their order
 * matters.
 */
package com.app.youzhuang.views.fragment.skin_test

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.core.annotations.LayoutId
import android.support.core.extensions.call
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import android.util.DisplayMetrics
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.dpToPx
import com.app.youzhuang.extensions.invisible
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.SkinTest
import com.app.youzhuang.models.SkinTestObject
import com.app.youzhuang.viewmodels.SkinTestViewModel
import com.app.youzhuang.views.adapters.BannerAdapter1
import com.app.youzhuang.widgets.image.AppImageView
import com.app.youzhuang.widgets.BannerView as Banner

@LayoutId(R.layout.fragment_skin_test)
@ActionBarOptions(visible = true, title = R.string.text_skin_test, backgroundColor = "#FFFFFF", back = true, visibleHome = false)
@MainBottomBarOption(visible = false)
class SkinTestFragment : AppFragment<SkinTestViewModel>() {
    /**
     * Latest score result, kept so the skinTips observer, which fires after it, can read the score
     * map.
     */
    var scores: SkinTest? = null

    private lateinit var bannerAdapter1: BannerAdapter1
    /**
     * Starts false, so btCheck is blocked until a score result arrives and passes the four-score
     * check.
     */
    var allTestDone = false

    companion object {
        fun show(nav: Navigable) {
            nav.animNavigate(R.id.skinTestFragment)
        }
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        super.initView()
        // Filled by getMetrics so widthPixels can size the banner image to the screen width.
        var displayMetrics = DisplayMetrics()
        requireActivity().windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        requireView().findViewById<AppImageView>(R.id.banner)
                .loadImageResize(R.drawable.icon_skin_banner, displayMetrics.widthPixels, requireContext().dpToPx(16))

        val colors = intArrayOf(Color.WHITE, Color.parseColor("#fff5f5"))//分别为渐变开始色和渐变结束色

        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//创建drawable
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT;

        // The gradient background runs from white at the top to a light pink at the bottom of the
        // container.
        requireView().findViewById<LinearLayout>(R.id.container).background = gradientDrawable

    }

    override fun setListener() {
        super.setListener()


        // Pressing the report button before every score is positive shows the "please finish the
        // skin test first" message instead of navigating.
        requireView().findViewById<Button>(R.id.btCheck).setOnClickListener {
            if (!allTestDone) {
                appInfoDialog.showWithMessage("请先完成皮肤测试")
                return@setOnClickListener
            }
            SkinReportFragment.show(this)
        }

        // Each test button opens ChooseSkinTypeFragment with its test number 1 to 4, the same
        // numbers used as keys in the score map.
        requireView().findViewById<Button>(R.id.button1).setOnClickListener {
            ChooseSkinTypeFragment.show(this, 1)
        }
        requireView().findViewById<Button>(R.id.button2).setOnClickListener {
            ChooseSkinTypeFragment.show(this, 2)
        }
        requireView().findViewById<Button>(R.id.button3).setOnClickListener {
            ChooseSkinTypeFragment.show(this, 3)
        }
        requireView().findViewById<Button>(R.id.button4).setOnClickListener {
            ChooseSkinTypeFragment.show(this, 4)
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.bannerActivity.call()
    }


    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // Scores are requested on resume rather than once at load, so a test finished on the
        // screens opened above can update the labels and allTestDone when this screen shows again.
        viewModel.getAllScore.call()
    }

    override fun observeData() {
        super.observeData()

        viewModel.bannerActivitySuccess.observe(this) {
            it?.let {
                // A null or empty list leaves the banner view as the layout defines it; only a
                // non-empty list shows it, builds a new adapter and starts it.
                if (it.count() > 0) {
                    requireView().findViewById<Banner>(R.id.bannerActivity).show()
                    bannerAdapter1 = BannerAdapter1(requireContext(), it.toMutableList(), false, true)
                    bannerAdapter1.onItemClickListener = { data, position ->
                        bannerAction(data, false)
                    }
                    requireView().findViewById<Banner>(R.id.bannerActivity).setAdapter(bannerAdapter1)
                    requireView().findViewById<Banner>(R.id.bannerActivity).start()
                }
            }
        }

        // The flag starts true when there is a score map and is cleared when any of the four scores
        // is missing or 0, so the report opens only once every test has a positive score.
        viewModel.getAllScoreSuccess.observe(this) {
            scores = it
            allTestDone = it?.scores != null
            it?.scores?.let { scoreMap ->
                (1..4).forEach { index ->
                    if (scoreMap.get("$index") == null || scoreMap.get("$index") == 0) {
                        // Example: {"1":5, "2":0, "3":7, "4":9} clears the flag because test 2
                        // scored 0, and a map without key "4" clears it because get returns null.
                        allTestDone = false
                    }
                }
            }


            // Every score result triggers a fresh tips request, so checkScore runs again with the
            // newest scores after each resume.
            viewModel.skinTips.call()
        }
        viewModel.skinTipsSuccess.observe(this) {
            // This depends on getAllScoreSuccess having run first, which the request order above
            // ensures; without a score map there is nothing to show.
            checkScore(scores?.scores ?: return@observe, it!!)
        }
    }

    /**
     * Loops over the map's keys and handles only "1" to "4", each with its own tip list (one to
     * four) and its own label and button. Other keys are ignored, and a test whose key is absent
     * keeps its row as it was.
     */
    private fun checkScore(scoreList: LinkedHashMap<String, Int>, skinTest: SkinTestObject) {
        scoreList.keys.forEach { key ->

            if (key == "1") {
                // A positive score is matched against each range with both bounds inclusive. With
                // ranges 1–15 and 16–30, a score of 15 matches only the first, whose type is
                // shown, and the button reads "retest". If ranges overlap, the later match
                // overwrites the label. If none match, the row keeps its previous text.
                if ((scoreList[key] ?: 0) > 0) {
                    skinTest.one.forEach { skinTestType ->
                        if (scoreList[key]!! >= skinTestType.lower_score.toInt() && scoreList[key]!! <= skinTestType.upper_score.toInt()) {
                            requireView().findViewById<TextView>(R.id.textView1).setText(skinTestType.type)
                            requireView().findViewById<TextView>(R.id.textView1).show()
                            requireView().findViewById<Button>(R.id.button1).setText("重新测试")

                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.textView1).invisible()
                    requireView().findViewById<Button>(R.id.button1).setText("立即测试")
                }
            }

            if (key == "2") {
                if ((scoreList[key] ?: 0) > 0) {
                    skinTest.two.forEach { skinTestType ->
                        if (scoreList[key]!! >= skinTestType.lower_score.toInt() && scoreList[key]!! <= skinTestType.upper_score.toInt()) {
                            requireView().findViewById<TextView>(R.id.textView2).setText(skinTestType.type)
                            requireView().findViewById<TextView>(R.id.textView2).show()
                            requireView().findViewById<Button>(R.id.button2).setText("重新测试")
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.textView2).invisible()
                    requireView().findViewById<Button>(R.id.button2).setText("立即测试")
                }
            }

            if (key == "3") {
                if ((scoreList[key] ?: 0) > 0) {

                    skinTest.three.forEach { skinTestType ->
                        if (scoreList[key]!! >= skinTestType.lower_score.toInt() && scoreList[key]!! <= skinTestType.upper_score.toInt()) {
                            requireView().findViewById<TextView>(R.id.textView3).setText(skinTestType.type)
                            requireView().findViewById<TextView>(R.id.textView3).show()
                            requireView().findViewById<Button>(R.id.button3).setText("重新测试")
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.textView3).invisible()
                    requireView().findViewById<Button>(R.id.button3).setText("立即测试")
                }
            }

            if (key == "4") {
                if ((scoreList[key] ?: 0) > 0) {
                    skinTest.four.forEach { skinTestType ->
                        if (scoreList[key]!! >= skinTestType.lower_score.toInt() && scoreList[key]!! <= skinTestType.upper_score.toInt()) {
                            requireView().findViewById<TextView>(R.id.textView4).setText(skinTestType.type)
                            requireView().findViewById<TextView>(R.id.textView4).show()
                            requireView().findViewById<Button>(R.id.button4).setText("重新测试")
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.textView4).invisible()
                    requireView().findViewById<Button>(R.id.button4).setText("立即测试")
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared AppConst.jumpSkin flag when this fragment is destroyed, so the value
        // does not outlive this screen.
        AppConst.jumpSkin = false
    }

}
