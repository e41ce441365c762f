package com.app.youzhuang.models

import java.io.Serializable

/** A good of the point mall, priced in points or (in the lottery mode) gold. */
data class Good(
    var id: Int = 0,
    var name: String? = null,
    var image_path: String? = null,
    var image: String? = null,
    var image_file: String? = null,
    var stock: Int = 0,
    var gold: String? = null,
    var points: String? = null,
    var old_points: String? = null,
    var is_new: Int = 0
) : Serializable
