/*
 * Ranking category entry; Gson fills the annotated fields, while type, searchKeys and isSearch
 * bind by their own property names.
 */
package com.app.youzhuang.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable so whole instances can be written with Java serialization.
 */
data class RankCategory(
    @SerializedName("cateone_No") var id: String = "",
    //랭킹 아이디
    @SerializedName("cateone_Onedep") var oneDep: String="",
    //타입
    var type: Int=0,
    @SerializedName("cateone_Name") var name: String="",
    //상품명
    var searchKeys: String="",
    //키워드
    var isSearch: Boolean=false
) : Serializable {



}
