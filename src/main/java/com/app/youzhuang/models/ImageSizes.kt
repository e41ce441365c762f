package com.app.youzhuang.models

import java.io.Serializable

/** A picture's size in pixels. */
data class ImageSizes(
    var width: Int = 0,
    var height: Int = 0
) : Serializable
