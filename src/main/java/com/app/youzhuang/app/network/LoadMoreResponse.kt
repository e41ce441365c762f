package com.app.youzhuang.app.network

import com.app.youzhuang.models.Community

/** One page of a paged list. */
class LoadMoreResponse<T>(
    val data: List<T>? = null,
    val community: List<Community>? = null
)
