package com.app.youzhuang.widgets.share

import android.content.Context
import android.graphics.Bitmap

/** What is about to be shared: title, text, link and picture (by url, bitmap or file). */
class ResourcesManager private constructor() {
    var title: String? = null
    var url: String? = null
    var imageUrl: String? = null
    var imageBmp: Bitmap? = null
    var imagePath: String? = null
    private var mText: String? = null

    fun setText(text: String?) {
        mText = text
    }

    fun getText(): String? = mText

    companion object {
        private val sInstance = ResourcesManager()

        @JvmStatic
        fun getInstance(context: Context): ResourcesManager = sInstance
    }
}
