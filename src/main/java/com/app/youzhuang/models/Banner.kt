/*
 * Gson fills this banner record using the SerializedName keys, while unannotated fields use their
 * property names. imageLocal holds a drawable resource id instead of a server value.
 */
package com.app.youzhuang.models

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName

data class Banner(
        @SerializedName("ban_No") var id: Int = 0,
        @SerializedName("ban_Title") var title: String = "",
        @SerializedName("ban_SaveFileNm") var image: String = "",
        @SerializedName("small_SaveFileNm") var imageActivity: String = "",
        @SerializedName("ban_ImgPath") var filePath: String = "",
        @DrawableRes var imageLocal: Int = 0,
        var ban_Url: String = "",
        var color: String? = null,
        var isShare: Boolean = false,
)
