/*
 * Forwards a tapped banner to the owner fragment's bannerAction, always with false; position is
 * ignored.
 */
package com.app.youzhuang.views.fragment.product

import com.app.youzhuang.models.Banner

internal class BannerItemClickListener(private val owner: BannerListObserver)
    : (Banner, Int) -> Unit{
    override fun invoke(banner: Banner, position: Int) {
        owner.fragment.bannerAction(banner, false)
    }
}
