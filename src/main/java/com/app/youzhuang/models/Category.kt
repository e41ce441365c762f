package com.app.youzhuang.models

import java.io.Serializable

/** The article categories, or a product category of the search. */
data class Category(
    var id: String = "",
    var name: String = "",
    var list: List<Category>? = null
) : Serializable {
    companion object {
        /** The argument an article page is given its category under. */
        const val TYPE = "category_type"
    }
}
