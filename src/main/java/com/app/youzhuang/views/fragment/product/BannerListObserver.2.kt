package com.app.youzhuang.views.fragment.product

import android.view.View
import com.app.youzhuang.R
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Banner
import com.app.youzhuang.views.adapters.BannerAdapter1

internal class BannerListObserver(val fragment: ProductFragment)
    : (List<Banner>?) -> Unit{
    override fun invoke(t: List<Banner>?) {

        // A null list changes nothing, so the carousel keeps its previous adapter and visibility.
        t?.let {
            // An empty list hides the carousel and shows bannerLine. A non-empty list shows the
            // carousel, hides bannerLine and replaces the adapter.
            if (t.size > 0) {
                fragment.requireView().findViewById<com.youth.banner.Banner>(R.id.banner).show()
                fragment.requireView().findViewById<View>(R.id.bannerLine).hide()

                // third constructor argument keeps its default value
                fragment.bannerAdapter1 = BannerAdapter1(fragment.requireContext(), t, isProduct = true)
                fragment.bannerAdapter1.setOnItemClickListener(
                        BannerItemClickListener(
                                this
                        )
                )
                // The adapter is set before start() so playback begins on the new list.
                fragment.requireView().findViewById<com.youth.banner.Banner>(R.id.banner).setAdapter(fragment.bannerAdapter1)
                fragment.requireView().findViewById<com.youth.banner.Banner>(R.id.banner).start()

            } else {
                fragment.requireView().findViewById<com.youth.banner.Banner>(R.id.banner).hide()
                fragment.requireView().findViewById<View>(R.id.bannerLine).show()
            }
        }
    }
}
