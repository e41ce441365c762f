/*
 * Maps two triggers through HomeRepository: searchMain, with no argument, to searchMainSuccess,
 * and search, carrying the keyword, to searchSuccess. Neither of them passes refreshLoading.
 */
package com.app.youzhuang.viewmodels

import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.repositories.HomeRepository

/** Searching: the hot searches, and what a keyword finds. */
class SearchViewModel(homeRepository: HomeRepository) : AppViewModel() {

    //热门搜索
    val searchMain = SingleLiveEvent<Void>()
    val searchMainSuccess = searchMain.map(this) { homeRepository.searchMain() }

    //搜索产品、笔记、文章与用户
    val search = SingleLiveEvent<String>()
    val searchSuccess = search.map(this) { homeRepository.search(it) }
}
