/*
 * Holds a share's title, text, image file details and link; Gson reads uri from the JSON key url.
 */
package com.app.youzhuang.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShareConfig(var title:String,var coment :String ,
                       var SaveFileNm:String = "",var ImgPath :String = "",var imgUri:String = "", @SerializedName("url")
                       var uri:String) :
    Serializable {

}
