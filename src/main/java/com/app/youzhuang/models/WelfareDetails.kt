/*
 * Mutable data class of product and coupon fields for Java serialization. Prices, coupon amount
 * and coupon times stay plain strings, so nothing here parses them.
 */
package com.app.youzhuang.models

import java.io.Serializable

/**
 * Only small_images and product_introduce may be null; every other field needs a non-null string
 * at construction.
 */
data class WelfareDetails(var pro_No: String,
                          var title: String,
                          var nick: String,
                          var coupon_info: String,
                          var coupon_amount: String,
                          var coupon_start_time: String,
                          var coupon_end_time: String,
                          var reserve_price: String,
                          var zk_final_price: String,
                          var coupon_share_url: String,
                          var small_images: WelfareImage?,
                          var product_introduce: String?,
                          var pict_url: String) : Serializable
