/*
 * Carries search parameters as mutable fields with defaults, so a form can start empty and be
 * filled field by field; only sort, searchs, keyword, topic and lastCommunityIdx accept null.
 */
package com.app.youzhuang.models.form

import android.support.core.helpers.Submitter

import java.io.Serializable

class SearchForm(
    var sValue: String = "",
    var sort: String? = "",
    var page: Int = 0,
    var category:String="",
    var pro_catehiNo:String="",
    var sorting_field:String="",
    var searchs:String?="",
    var keyword:String?="",
    var topic:String?="",
    var product_idx:Int = 0,
    var lastCommunityIdx:Int? = null,
    var offset:Int=0
    ) : Submitter<SearchForm>(), Serializable
