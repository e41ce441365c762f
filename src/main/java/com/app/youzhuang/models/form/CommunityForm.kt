package com.app.youzhuang.models.form

/** The community post being written, kept as a draft in AppCache: text, #topic and photos. */
class CommunityForm(
    var title: String = "",
    var content: String = "",
    var topic: String = "",
    var files: List<String> = emptyList()
)
