/*
 * Turns each emitted banner list into the product screen's carousel, as a function value. A
 * non-empty list builds a fresh BannerAdapter1, stores it on the host fragment when that is a
 * ProductFragment or Product1Fragment, attaches a click listener built from this observer and
 * starts the BannerView.
 */
package com.app.youzhuang.views.fragment.product

import android.view.View
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Banner
import com.app.youzhuang.views.adapters.BannerAdapter1
import com.app.youzhuang.widgets.BannerView

/**
 * Shows a product screen's activity banners. Null leaves the banner as it is. An empty list hides
 * the carousel and shows the divider line in its place.
 */
internal class BannerListObserver(
    val fragment: AppFragment<*>,
) : (List<Banner>?) -> Unit {
    override fun invoke(banners: List<Banner>?) {
        banners?.let {
            if (banners.isNotEmpty()) {
                fragment.requireView().findViewById<BannerView>(R.id.banner).show()
                fragment.requireView().findViewById<View>(R.id.bannerLine).hide()
                // A new adapter is built on every emission, over a mutable copy of the list and
                // flagged as an activity banner.
                val bannerAdapter1 = BannerAdapter1(fragment.requireContext(), banners.toMutableList(), isActivity = true)
                // Only these two fragment types keep a reference to the adapter; for any other
                // AppFragment nothing is stored.
                when (fragment) {
                    is ProductFragment -> fragment.bannerAdapter1 = bannerAdapter1
                    is Product1Fragment -> fragment.bannerAdapter1 = bannerAdapter1
                }
                bannerAdapter1.onItemClickListener = BannerItemClickListener(this)
                fragment.requireView().findViewById<BannerView>(R.id.banner).setAdapter(bannerAdapter1)
                fragment.requireView().findViewById<BannerView>(R.id.banner).start()
            } else {
                fragment.requireView().findViewById<BannerView>(R.id.banner).hide()
                fragment.requireView().findViewById<View>(R.id.bannerLine).show()
            }
        }
    }
}
