/*
 * Shows a product detail screen built from a details object that ProductViewModel publishes.
 * loadData sends the title and a no-id flag into circleDetails, and observeData fills the labels,
 * coupon row, product card and image pager from each non-null result on circleDetailsSuccess. That
 * result is stored in welfareDetails, which the click handlers read later to share, open
 * ProductFragment or open a web view on the coupon link. Until details arrive, the share, coupon
 * and buy handlers do nothing because they check welfareDetails or its link first. Every view
 * lookup uses view!!, so the layout must contain all the referenced ids.
 */
package com.app.youzhuang.views.fragment.product

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.getPosition
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.ShareConfig
import com.app.youzhuang.models.WelfareDetails
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.views.fragment.webview.MaliWebviewFragment
import com.app.youzhuang.views.pager.PhotoPager
import com.app.youzhuang.widgets.AppActionBar
import com.app.youzhuang.widgets.LetterSpacingTextView
import com.app.youzhuang.widgets.share.OneKeyShareManager
import com.king.image.imageviewer.ImageViewer
import com.king.image.imageviewer.loader.GlideImageLoader
import me.relex.circleindicator.CircleIndicator

@LayoutId(R.layout.fragment_circle_product_detail)
@ActionBarOptions(visible = false)
@MainBottomBarOption(visible = false)
class CircleProductFragment : AppFragment<ProductViewModel>() {

    companion object {
        /**
         * Packs the (id, title) pair into a bundle. The lazy pair below reads it back from
         * arguments under the Pair class name, so both sides must use the same key.
         */
        fun show(nav: Navigable, pair: Pair<Int?, String>) {
            nav.animNavigate(R.id.circleProductFragment, pair.toBundle())
        }
    }

    // Navigation argument: product id (may be missing) and product title
    private val pair by lazy { arguments?.get(Pair::class.java.name) as Pair<Int?, String> }

    private val mProductTitle by lazy {
        pair.second
    }

    /**
     * Throughout this class, a null or non-positive id counts as "no product id". For example,
     * null becomes 0 and fails every > 0 check.
     */
    internal val mProId by lazy {
        pair.first
    }

    /**
     * Set only by the observer below. It stays null until the first non-null details arrive, which
     * keeps the share, coupon and buy actions inert.
     */
    var welfareDetails: WelfareDetails? = null


    override fun observeData() {
        super.observeData()
        viewModel.circleDetailsSuccess.observe(this) {
            if (it != null) {
                welfareDetails = it
                view!!.findViewById<TextView>(R.id.tvProductName).text = it.title
                view!!.findViewById<TextView>(R.id.tvOptimalPrice).text = it.zk_final_price
                view!!.findViewById<TextView>(R.id.tvPrice).text = "￥${it.reserve_price}"
                view!!.findViewById<TextView>(R.id.tvChannel).text = it.nick
                // Every '-' in each coupon date becomes '.', and the two dates are then joined
                // with '-'. The joining dash is therefore the only dash left in the label.
                view!!.findViewById<TextView>(R.id.tvTime).text = "${it.coupon_start_time.replace(
                    "-", "."
                )}-${it.coupon_end_time.replace("-", ".")}"
                view!!.findViewById<LetterSpacingTextView>(R.id.tvCoupons).text = it.coupon_info
                // An empty coupon_info swaps the coupon row for a divider. Nothing here shows the
                // row again if later details carry coupon text.
                if (TextUtils.isEmpty(it.coupon_info)){
                    view!!.findViewById<View>(R.id.mCouponsLayoutLine).show()
                    view!!.findViewById<RelativeLayout>(R.id.mCouponsLayout).hide()
                }
                // The product card is hidden only when all three targets of the toProduct click
                // are missing: the coupon link, pro_No and a positive id.
                if (TextUtils.isEmpty(welfareDetails?.coupon_share_url) && TextUtils.isEmpty(
                        it.pro_No
                    ) && (mProId ?: 0) <= 0
                ) {
                    view!!.findViewById<View>(R.id.mProductLayoutLine).show()
                    view!!.findViewById<CardView>(R.id.mProductLayout).hide()
                }
                if (!TextUtils.isEmpty(it.product_introduce)) {
                    view!!.findViewById<TextView>(R.id.tvProIntroduce).text = it.product_introduce
                }
                it.small_images?.apply {
                    // The pager and indicator are built only for a non-empty image list. Otherwise
                    // the previous pager state is left as it is.
                    if (this.string != null && this.string.isNotEmpty()) {
                        val pager = PhotoPager(view!!.findViewById<ViewPager>(R.id.vpImage))
                        pager.items = it.small_images?.string
                        view!!.findViewById<CircleIndicator>(R.id.indicator)
                            .setViewPager(view!!.findViewById<ViewPager>(R.id.vpImage))
                        // Opens a full-screen viewer at the clicked image's index, falling back to
                        // 0 if the index can't be found.
                        pager.onItemClickListener = {
                            val items =
                                pager.items;
                            ImageViewer.load(items!!).selection(
                                pager.items?.getPosition(it) ?: 0
                            ).indicator(true).imageLoader(GlideImageLoader()).orientation(
                                1
                            ).start(activity!!)
                        }
                    }
                }


            }
        }
    }


    override fun loadData() {
        super.loadData()
        // The second value is true when there is no usable id. For example, a title "X" with a
        // null id posts ("X", true), and an id of 12 posts ("X", false).
        viewModel.circleDetails.value = mProductTitle to ((mProId ?: 0) <= 0)
    }

    override fun setListener() {
        super.setListener()
        view!!.findViewById<AppActionBar>(R.id.appActionBar).setOnBackClickListener {
            navigateUp()
        }
        view!!.findViewById<AppActionBar>(R.id.appActionBar)
            .setOnRightImageClickListener {
                // Sharing is ignored until details have loaded.
                if (welfareDetails != null) {

                    val config = ShareConfig(welfareDetails!!.nick,
                        welfareDetails!!.title,
                        imgUri = welfareDetails!!.pict_url,
                        uri = if (welfareDetails!!.coupon_share_url.startsWith("https:")) {
                            welfareDetails!!.coupon_share_url
                        } else {
                            "https:" + welfareDetails!!.coupon_share_url
                        }
                    )
                    OneKeyShareManager.instance.shareConfig(getAppActivity(), config)
                }

            }
        view!!.findViewById<LinearLayout>(R.id.toProduct).setOnClickListener {
            // Targets are tried in order: first the navigation id if it is positive, then pro_No
            // parsed as an Int, then the coupon link in a web view. If none is present, the click
            // does nothing.
            if ((mProId ?: 0) > 0) {
                ProductFragment.show(this, mProId ?: 0)
            } else {
                if (!TextUtils.isEmpty(welfareDetails?.pro_No)) {
                    ProductFragment.show(this, welfareDetails!!.pro_No.toInt())
                } else if (!TextUtils.isEmpty(welfareDetails?.coupon_share_url)) {
                    MaliWebviewFragment.show(
                        this, Triple(
                            "",
                            if (welfareDetails!!.coupon_share_url.startsWith("https:")) {
                                welfareDetails!!.coupon_share_url
                            } else {
                                "https:" + welfareDetails!!.coupon_share_url
                            }, false
                        )
                    )

                }
            }
        }
        // Opens the coupon link with the same "https:" rule as above, passing an empty first value
        // and false.
        view!!.findViewById<RelativeLayout>(R.id.mCouponsLayout)
            .setOnClickListener {
                if (!TextUtils.isEmpty(welfareDetails?.coupon_share_url)) {
                    MaliWebviewFragment.show(
                        this, Triple(
                            "",
                            if (welfareDetails!!.coupon_share_url.startsWith("https:")) {
                                welfareDetails!!.coupon_share_url
                            } else {
                                "https:" + welfareDetails!!.coupon_share_url
                            }, false
                        )
                    )

                }
            }

        // The buy button behaves exactly like a click on the coupon row, including doing nothing
        // when the link is empty.
        view!!.findViewById<Button>(R.id.btBuy)
            .setOnClickListener {
                if (!TextUtils.isEmpty(welfareDetails?.coupon_share_url)) {
                    MaliWebviewFragment.show(
                        this, Triple(
                            "",
                            if (welfareDetails!!.coupon_share_url.startsWith("https:")) {
                                welfareDetails!!.coupon_share_url
                            } else {
                                "https:" + welfareDetails!!.coupon_share_url
                            }, false
                        )
                    )

                }
            }
    }
}
