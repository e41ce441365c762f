/*
 * Gson fills id from the JSON key mem_No; the other properties use their own names.
 */
package com.app.youzhuang.models

import com.google.gson.annotations.SerializedName

data class TopicPk (
    @SerializedName("mem_No")
    val id: String,
    val mem_SaveFileNm: String,
    val mem_FilePath: String
)
