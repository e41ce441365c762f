package com.app.youzhuang.models

/** The home banners: the large carousel and the small one. */
data class BannerV2(
    var success_value: MutableList<Banner>? = null,
    var single_banners: MutableList<Banner>? = null,
    var single_banner: Banner? = null
)
