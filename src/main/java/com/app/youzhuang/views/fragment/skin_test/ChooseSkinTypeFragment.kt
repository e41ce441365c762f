/*
 * Lets the user pick a skin-type answer for one of four test categories and submit a score for it.
 * Loading asks the view model for skin tips, and the list matching mType fills the adapter.
 * Tapping an item sets the confirm button's state and stores the position. Confirming posts the
 * score when a user is cached, and otherwise opens login. A successful score submission leaves
 * this screen.
 */
package com.app.youzhuang.views.fragment.skin_test

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.call
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.widget.Button
import android.widget.LinearLayout
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.models.SkinTestResult
import com.app.youzhuang.viewmodels.SkinTestViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.SkinTypeAdapter

@LayoutId(R.layout.fragment_choose_skin_type)
@ActionBarOptions(
        title = R.string.text_choose_skin_type,
        backgroundColor = "#FFFFFF",
        back = true,
        visible = true,
        visibleHome = false
)
@MainBottomBarOption(visible = false)
class ChooseSkinTypeFragment : AppFragment<SkinTestViewModel>() {
    private lateinit var mAdapter: SkinTypeAdapter
    /**
     * Values 1 to 3 pick lists one to three; any other value picks list four.
     */
    private val mType: Int by argument(1, 0)
    /**
     * Stays null until an item is clicked, and the confirm button does nothing while it is null.
     */
    private var mPosition: Int? = null
    /**
     * Assigned only when skin tips arrive, so getScore depends on that having happened first.
     */
    private lateinit var scoreChildList: List<SkinTestResult>

    companion object {
        fun show(nav: Navigable, type: Int) {
            // The type goes into the bundle that mType reads back.
            nav.animNavigate(R.id.chooseSkinTypeFragment, type.toBundle())
        }
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        super.initView()
        mAdapter = SkinTypeAdapter(requireView().findViewById(R.id.rvSkinType))
        val gradientDrawableColors = intArrayOf(Color.WHITE, Color.parseColor("#fff5f5"))
        // 建立渐变的对象
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientDrawableColors)
        // 渐变类型为 0（线性渐变）
        gradientDrawable.gradientType = GradientDrawable.RECTANGLE
        // The container background fades from white at the top to light pink at the bottom.
        requireView().findViewById<LinearLayout>(R.id.container).background = gradientDrawable
    }


    override fun loadData() {
        super.loadData()
        viewModel.skinTips.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.skinTipsSuccess.observe(this) {
            scoreChildList = when (mType) {
                1 -> it!!.one
                2 -> it!!.two
                3 -> it!!.three
                else -> it!!.four
            }
            mAdapter.submitList(scoreChildList)
        }
        // Any successful score result pops this screen.
        viewModel.getSkinScoreSuccess.observe(this) {
            navigateUp()
        }
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<Button>(R.id.btStart).setOnClickListener {
            // Pops this screen before opening the test, with the same type.
            navigateUp()
            TestingFragment.show(this, mType)
        }
        // The position is stored even when enable is false; the button's enabled state and
        // background both follow the flag.
        mAdapter.setOnItemClickListener { enable, position ->
            requireView().findViewById<Button>(R.id.btDetermine).isEnabled = enable
            mPosition = position
            requireView().findViewById<Button>(R.id.btDetermine).setBackgroundResource(if (enable) R.drawable.button_bittersweet_radius_15 else R.drawable.button_d8d8d8_radius_15)
        }
        requireView().findViewById<Button>(R.id.btDetermine).setOnClickListener {
            mPosition ?: return@setOnClickListener
            if (appCache.user != null)
                // The triple holds the type, a null middle value and the averaged score.
                viewModel.getSkinScore.value = Triple(mType, null, getScore())
            else
                LoginActivity.showClose(this)
        }
    }

    private fun getScore(): Int {
        val currentItem = scoreChildList[mPosition!!]
        // Averages the two bounds and truncates the result, so 80 and 61 give 141 / 2.0 = 70.5,
        // which becomes 70.
        return ((currentItem.upper_score.toInt() + currentItem.lower_score.toInt()) / 2.0).toInt()
    }
}
