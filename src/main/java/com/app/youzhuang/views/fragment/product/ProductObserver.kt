/*
 * Fills Product1Fragment's detail screen from one DProduct: it stores the product on the fragment,
 * then writes name, brand, rating, counts, image, skin scores and effect highlights into views
 * looked up by id. It also starts side work through the fragment: the first page of reviews
 * ordered by likes, a skin ranking query when a category code exists, and the risk chart from four
 * counts. Click handlers set here capture this product, so each emission replaces them. Lookups go
 * through requireView(), which throws unless the fragment's view exists.
 */
package com.app.youzhuang.views.fragment.product

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.formatNumber
import com.app.youzhuang.models.DProduct
import com.app.youzhuang.models.Product
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.widgets.AppActionBar
import com.app.youzhuang.widgets.CustomToggleView
import com.app.youzhuang.widgets.image.AppImageView
import com.willy.ratingbar.ScaleRatingBar

@SuppressLint("SetTextI18n")
internal class ProductObserver(private val fragment: Product1Fragment) : (DProduct?) -> Unit {
    @Suppress("DEPRECATION")
    override fun invoke(product: DProduct?) {
        // Stored before the null check below, so mProduct also becomes null when null arrives.
        fragment.mProduct = product

        // TextUtils.isEmpty treats null as empty, so a null product or a missing file path or file
        // name shows the add icon; nothing here hides it again when both are present.
        if (TextUtils.isEmpty(product?.filePath) || TextUtils.isEmpty(product?.fileName)) {
            fragment.appActivity.findViewById<AppActionBar>(R.id.appActionBar).showRightImg(R.drawable.icon_product_add)
            fragment.appActivity.findViewById<AppActionBar>(R.id.appActionBar).setRightImageTint(R.color.mineShaft)
        }
        
        // From here the product must be non-null; the !! throws NullPointerException otherwise.
        product!!.let {
            fragment.requireView().findViewById<TextView>(R.id.tvProductName).text = it.name
            // post defers the trim until the TextView has been laid out, when layout and lineCount
            // are valid. Example: a 40-character name whose last line ellipsizes 6 characters
            // becomes its first 34 characters plus "...".
            fragment.requireView().findViewById<TextView>(R.id.tvProductName).post {
                // Cut the name where the last line gets ellipsized and append "..." manually
                val layout = fragment.requireView().findViewById<TextView>(R.id.tvProductName).layout
                if (fragment.requireView().findViewById<TextView>(R.id.tvProductName).lineCount > 1) {
                    val lineEndIndex = layout.getEllipsisCount(fragment.requireView().findViewById<TextView>(R.id.tvProductName).lineCount - 1)
                    if (lineEndIndex > 0) {
                        val end = product.name!!.length - lineEndIndex
                        fragment.requireView().findViewById<TextView>(R.id.tvProductName).text = "${product.name!!.substring(0, end)}..."
                    }
                }
            }

            fragment.requireView().findViewById<TextView>(R.id.tvBrandName).text = it.brand

            fragment.requireView().findViewById<ScaleRatingBar>(R.id.ratingBar).rating = it.grade
            fragment.requireView().findViewById<TextView>(R.id.tvRating).text = "${it.grade}"
            fragment.requireView().findViewById<TextView>(R.id.tvCapacity).text = it.volume
            // Counts go through formatNumber and get a unit suffix; review_all_cnt feeds three
            // views, and only tvReviewNumber shows it without a suffix.
            fragment.requireView().findViewById<TextView>(R.id.tvPrice).text = "${it.price.formatNumber()}元"
            fragment.requireView().findViewById<TextView>(R.id.tvNumberComment).text = "${it.review_all_cnt.formatNumber()}条"
            fragment.requireView().findViewById<TextView>(R.id.tvReviewNumber).text = it.review_all_cnt.formatNumber()
            fragment.requireView().findViewById<TextView>(R.id.tvTotalComment).text = "${it.review_all_cnt.formatNumber()}条"
            fragment.requireView().findViewById<TextView>(R.id.tvLikeNumber).text = "${it.store_all_cnt.formatNumber()}人"

            // No separator is inserted between host, filePath and fileName, so the stored parts
            // must already carry their own slashes.
            val path = "https://api.shop.example${it.filePath}${it.fileName}"

            fragment.requireView().findViewById<AppImageView>(R.id.ivProductImage).setImageUrlHolder(path, R.drawable.default_product)
            fragment.requireView().findViewById<TextView>(R.id.tvAddNumber).text = it.store_all_cnt.formatNumber()
            fragment.requireView().findViewById<CustomToggleView>(R.id.btAdd).setSelector(it.is_store)

            // Emptied before the form is resubmitted at offset 0, so reviews of an earlier product
            // do not stay above this product's first page.
            fragment.commentAdapter.clear()
            fragment.viewModel.reviewListForm.submit {
                this.product_id = fragment.mProductID
                orderby_like = 1
                offset = 0
            }

            fragment.requireView().findViewById<TextView>(R.id.tvOilySkinBad).text = "${it.pro_oily_b}"
            fragment.requireView().findViewById<TextView>(R.id.tvOilySkinGood).text = "${it.pro_oily_g}"
            fragment.requireView().findViewById<TextView>(R.id.tvDrySkinBad).text = "${it.pro_dry_b}"
            fragment.requireView().findViewById<TextView>(R.id.tvDrySkinGood).text = "${it.pro_dry_g}"
            fragment.requireView().findViewById<TextView>(R.id.tvSensitiveSkinBad).text = "${it.pro_sen_b}"
            fragment.requireView().findViewById<TextView>(R.id.tvSensitiveSkinGood).text = "${it.pro_sen_g}"

            // Each effect label is wildBlueYonder when its flag is true and gray otherwise; the
            // same choice is repeated for its icon below.
            fragment.requireView().findViewById<TextView>(R.id.tvAntiUV).setTextColor(
                ContextCompat.getColor(fragment.context!!, if (it.skill_kangziwaixian) R.color.wildBlueYonder else R.color.gray))
            fragment.requireView().findViewById<TextView>(R.id.tvWhitening).setTextColor(
                ContextCompat.getColor(fragment.context!!, if (it.skill_meibaixiaoguo) R.color.wildBlueYonder else R.color.gray))
            fragment.requireView().findViewById<TextView>(R.id.tvAntiWrinkle).setTextColor(
                ContextCompat.getColor(fragment.context!!, if (it.skill_gaishanzhouwen) R.color.wildBlueYonder else R.color.gray))

            // Drawable.setTint exists only from API 21, so on older devices only the text color
            // changes. Index 0 of compoundDrawables is the left drawable, and the safe call skips
            // labels without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragment.requireView().findViewById<TextView>(R.id.tvAntiUV)
                    .compoundDrawables.getOrNull(0)
                    ?.setTint(
                        ContextCompat.getColor(
                            fragment.context!!,
                            if (it.skill_kangziwaixian) R.color.wildBlueYonder else R.color.gray
                        )
                    )

                fragment.requireView().findViewById<TextView>(R.id.tvWhitening)
                    .compoundDrawables.getOrNull(0)
                    ?.setTint(
                        ContextCompat.getColor(
                            fragment.context!!,
                            if (it.skill_meibaixiaoguo) R.color.wildBlueYonder else R.color.gray
                        )
                    )

                fragment.requireView().findViewById<TextView>(R.id.tvAntiWrinkle)
                    .compoundDrawables.getOrNull(0)
                    ?.setTint(
                        ContextCompat.getColor(
                            fragment.context!!,
                            if (it.skill_gaishanzhouwen) R.color.wildBlueYonder else R.color.gray
                        )
                    )
            }

            fragment.setDataChart(
                it.risk_cnt_s,
                it.risk_cnt_u,
                it.risk_cnt_d,
                it.risk_cnt_n,
            )

            fragment.requireView().findViewById<Button>(R.id.tvComment).setOnClickListener {
                // Without a cached user the login screen opens and the click ends there; otherwise
                // the comment screen gets a Product with null fields replaced by empty strings,
                // using origin_name rather than name.
                fragment.appCache.user ?: run { LoginActivity.showClose(fragment); return@setOnClickListener }
                NewCommentProductFragment.show(fragment, Product().apply {
                    productId = fragment.mProductID
                    filePath = product.filePath ?: ""
                    fileName = product.fileName ?: ""
                    productName = product.origin_name ?: ""
                    brandName = product.brand ?: ""
                })
            }

            fragment.requireView().findViewById<TextView>(R.id.tvViewIngredient).setOnClickListener {
                IngredientDetailsFragment.show(fragment, product)
            }

            // Infix to is left-associative, so the value is Pair(Pair(1, 9), Pair(catehiNo, 0)).
            if (!TextUtils.isEmpty(it.catehiNo)) {
                fragment.viewModel.skinRankingList.value = 1 to 9 to (it.catehiNo to 0)
            }

            if (fragment.mUserId != null && fragment.mUserId != 0) {
                // Captured now because requireView() throws once the fragment's view is destroyed,
                // which can happen during the 500 ms delay.
                val view = fragment.requireView()
                // The scroll fires once after 500 ms, on the main thread, and brings the top of the
                // total-comment row to the top of the scroll view.
                view.postDelayed({
                    view.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(
                        0,
                        view.findViewById<LinearLayout>(R.id.tvTotalCommentLine).top
                    )
                }, 500)
            }
        }
    }
}
