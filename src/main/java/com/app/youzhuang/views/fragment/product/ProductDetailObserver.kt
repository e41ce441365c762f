/*
 * Binds a loaded DProduct to the product page. It stores the product on the fragment, fills the
 * name, brand, rating, price, count, image, skin-type and effect views, and attaches click
 * listeners. The name is set in full first and shortened later by EllipsizeNameRunnable. The
 * comment list is reset by clearing the adapter and submitting a fresh review form through
 * ReviewFormInitializer. A skin-ranking request and a delayed scroll to the comments may follow.
 */
package com.app.youzhuang.views.fragment.product

import android.os.Build
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.youzhuang.R
import com.app.youzhuang.extensions.formatNumber
import com.app.youzhuang.models.DProduct
import com.app.youzhuang.widgets.AppActionBar
import com.app.youzhuang.widgets.CustomToggleView
import com.app.youzhuang.widgets.image.AppImageView
import com.willy.ratingbar.ScaleRatingBar

/**
 * fragment is public because the listeners and runnables created here reach it through
 * owner.fragment.
 */
internal class ProductDetailObserver(val fragment: ProductFragment)
    : (DProduct?) -> Unit{

    override fun invoke(t: DProduct?) {

        // The product is stored before any check, even when it is null. For null input, the action
        // bar change below still runs before t!! throws.
        fragment.mProduct = t
        // If either image path part is null or empty, the action bar's right slot shows the
        // add-product icon tinted mineShaft.
        if (TextUtils.isEmpty(t?.filePath) || TextUtils.isEmpty(t?.fileName)) {
            fragment.appActivity.findViewById<AppActionBar>(R.id.appActionBar)
                    .showRightImg(R.drawable.icon_product_add)
            fragment.appActivity.findViewById<AppActionBar>(R.id.appActionBar)
                    .setRightImageTint(R.color.mineShaft)
        }
        fragment.requireView().findViewById<TextView>(R.id.tvProductName).setText(t!!.name)

        // Posting delays ellipsizing until the TextView has measured the new text; line and
        // ellipsis counts are only valid after layout.
        fragment.requireView().findViewById<TextView>(R.id.tvProductName).post(
                EllipsizeNameRunnable(
                        this,
                        t
                )
        )

        fragment.requireView().findViewById<TextView>(R.id.tvBrandName).setText(t.brand)

        // grade feeds both the star bar, as a Float, and the numeric label, through toString.
        fragment.requireView().findViewById<ScaleRatingBar>(R.id.ratingBar).setRating(t.grade.toFloat())
        fragment.requireView().findViewById<TextView>(R.id.tvRating).setText(t.grade.toString())
        fragment.requireView().findViewById<TextView>(R.id.tvCapacity).setText(t.volume)
        fragment.requireView().findViewById<TextView>(R.id.tvPrice).setText(formatNumber(
                t.price ) + "元")

        // review_all_cnt feeds three labels: two end with the 条 suffix and one is bare.
        // store_all_cnt feeds a 人-suffixed label and, below, the add count.
        fragment.requireView().findViewById<TextView>(R.id.tvNumberComment)
                .setText(formatNumber(t.review_all_cnt)+ "条")
        fragment.requireView().findViewById<TextView>(R.id.tvReviewNumber)
                .setText(formatNumber(t.review_all_cnt))
        fragment.requireView().findViewById<TextView>(R.id.tvTotalComment)
                .setText(formatNumber(t.review_all_cnt) + "条")
        fragment.requireView().findViewById<TextView>(R.id.tvLikeNumber)
                .setText(formatNumber(t.store_all_cnt) + "人")
        // Host, filePath and fileName are joined with no separator, so any slashes must already be
        // in the path parts. default_product is passed as the placeholder image.
        val image = "https://api.app.example" + t.filePath + t.fileName

        fragment.requireView().findViewById<AppImageView>(R.id.ivProductImage)
                .setImageUrlHolder(image, R.drawable.default_product)
        fragment.requireView().findViewById<TextView>(R.id.tvAddNumber)
                .setText(formatNumber(t.store_all_cnt))

        // is_store sets the selected state of the add toggle.
        fragment.requireView().findViewById<CustomToggleView>(R.id.btAdd)
                .setSelector(t.is_store)
        // The adapter is cleared before the form with offset 0 is submitted, so reviews from an
        // earlier product are not mixed with the new list.
        fragment.commentAdapter.clear()

        fragment.viewModel.reviewListForm.submit(
                ReviewFormInitializer(
                        this
                )
        )

        fragment.requireView().findViewById<TextView>(R.id.tvOilySkinBad)
                .setText(t.pro_oily_b.toString())
        fragment.requireView().findViewById<TextView>(R.id.tvOilySkinGood)
                .setText(t.pro_oily_g.toString())
        fragment.requireView().findViewById<TextView>(R.id.tvDrySkinBad)
                .setText(t.pro_dry_b.toString())
        fragment.requireView().findViewById<TextView>(R.id.tvDrySkinGood)
                .setText(t.pro_dry_g.toString())
        fragment.requireView().findViewById<TextView>(R.id.tvSensitiveSkinBad)
                .setText(t.pro_sen_b.toString())
        fragment.requireView().findViewById<TextView>(R.id.tvSensitiveSkinGood)
                .setText(t.pro_sen_g.toString())

        // Each effect label is wildBlueYonder when its skill flag is true and gray otherwise. The
        // same choice is repeated below for the tint of its left drawable.
        fragment.requireView().findViewById<TextView>(R.id.tvAntiUV)
                .setTextColor(
                        ContextCompat.getColor(
                                fragment.requireContext(),
                                if (t.skill_kangziwaixian) R.color.wildBlueYonder else R.color.gray
                        )
                )
        fragment.requireView().findViewById<TextView>(R.id.tvWhitening)
                .setTextColor(
                        ContextCompat.getColor(
                                fragment.requireContext(),
                                if (t.skill_meibaixiaoguo) R.color.wildBlueYonder else R.color.gray
                        )
                )
        fragment.requireView().findViewById<TextView>(R.id.tvAntiWrinkle)
                .setTextColor(
                        ContextCompat.getColor(
                                fragment.requireContext(),
                                if (t.skill_gaishanzhouwen) R.color.wildBlueYonder else R.color.gray
                        )
                )
        // Drawable.setTint needs API 21, so older devices only get text colors. getOrNull(0) is
        // the left compound drawable, and a missing one is skipped through ?.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            fragment.requireView().findViewById<TextView>(R.id.tvAntiUV)
                    .compoundDrawables.getOrNull(0)
                    ?.setTint(
                            ContextCompat.getColor(
                                    fragment.requireContext(),
                                    if (t.skill_kangziwaixian) R.color.wildBlueYonder else R.color.gray
                            )
                    )
            fragment.requireView().findViewById<TextView>(R.id.tvWhitening)
                    .compoundDrawables.getOrNull(0)
                    ?.setTint(
                            ContextCompat.getColor(
                                    fragment.requireContext(),
                                    if (t.skill_meibaixiaoguo) R.color.wildBlueYonder else R.color.gray
                            )
                    )
            fragment.requireView().findViewById<TextView>(R.id.tvAntiWrinkle)
                    .compoundDrawables.getOrNull(0)
                    ?.setTint(
                            ContextCompat.getColor(
                                    fragment.requireContext(),
                                    if (t.skill_gaishanzhouwen) R.color.wildBlueYonder else R.color.gray
                            )
                    )
        }

        // The four risk counts go in s, u, d, n order, the order setDataChart receives them.
        fragment.setDataChart(
                t.risk_cnt_s ,
                t.risk_cnt_u ,
                t.risk_cnt_d,
                t.risk_cnt_n
        )
        // Both listeners are created again on every emission, so they hold the current product.
        fragment.requireView().findViewById<Button>(R.id.tvComment).setOnClickListener (
            CommentClickListener(
                    this,
					t
            )
        )
        fragment.requireView().findViewById<TextView>(R.id.tvViewIngredient).setOnClickListener(
                IngredientClickListener(
                        this,
                        t
                )
        )
        // The skin ranking value is set only when catehiNo is not empty, as the nested pair (1 to
        // 9) to (catehiNo to 0).
        if (!TextUtils.isEmpty(t.catehiNo))
            fragment.viewModel.skinRankingList.value = (1 to 9) to (t.catehiNo to 0)
        // For a non-null, non-zero mUserId, the page scrolls to the comments 500 ms after binding,
        // on the main thread.
        if (fragment.mUserId != null && fragment.mUserId != 0)
            fragment.requireView().postDelayed(ScrollToCommentTask(this@ProductDetailObserver), 500)
    }
}
