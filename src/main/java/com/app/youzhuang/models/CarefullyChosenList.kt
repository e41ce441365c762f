package com.app.youzhuang.models

/** A page of curated reviews. */
data class CarefullyChosenList(
    var list: List<CarefullyChosen> = emptyList()
)
