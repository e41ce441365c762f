/*
 * Four mutable string fields; Serializable lets instances go through Java object serialization.
 */
package com.app.youzhuang.models

import java.io.Serializable

data class Welfare(var title: String,
                   var pict_url: String,
                   var reserve_price: String,
                   var zk_final_price: String) : Serializable
