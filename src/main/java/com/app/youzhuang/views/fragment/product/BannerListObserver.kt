package com.app.youzhuang.views.fragment.product

import android.view.View
import com.app.youzhuang.R
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Banner
import com.app.youzhuang.views.adapters.BannerAdapter1

/**
 * Null leaves the banner as it is. An empty list hides the carousel and shows the divider line in
 * its place.
 */
internal class BannerListObserver(
    private val fragment: Product1Fragment,
) : Function1<List<Banner>?, Unit> {
    override fun invoke(banners: List<Banner>?) {
        banners?.let {
            if (banners.isNotEmpty()) {
                fragment.requireView().findViewById<com.youth.banner.Banner>(R.id.banner).show()
                fragment.requireView().findViewById<View>(R.id.bannerLine).hide()
                // A fresh adapter is built for every non-empty list, so the click listener has to
                // be attached again before the adapter is set.
                fragment.bannerAdapter1 = BannerAdapter1(fragment.context!!, banners, useImageUrl = true)
                fragment.bannerAdapter1.setOnItemClickListener { data, _ -> fragment.bannerAction(data, false) }
                fragment.requireView().findViewById<com.youth.banner.Banner>(R.id.banner).setAdapter(fragment.bannerAdapter1)
                fragment.requireView().findViewById<com.youth.banner.Banner>(R.id.banner).start()
            } else {
                fragment.requireView().findViewById<com.youth.banner.Banner>(R.id.banner).hide()
                fragment.requireView().findViewById<View>(R.id.bannerLine).show()
            }
        }
    }
}
