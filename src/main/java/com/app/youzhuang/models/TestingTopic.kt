/*
 * A question and its answers, read by Gson from JSON keys q and a, both empty by default.
 */
package com.app.youzhuang.models

import com.google.gson.annotations.SerializedName

data class TestingTopic(
    @SerializedName("q")
    var question:String = "",
    @SerializedName("a")
    var answers : List<Answers> = ArrayList())
