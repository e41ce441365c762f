package com.app.youzhuang.models

/** The skin types of each of the four tests, with their score ranges. */
data class SkinTestObject(
    var one: List<SkinTestResult> = emptyList(),
    var two: List<SkinTestResult> = emptyList(),
    var three: List<SkinTestResult> = emptyList(),
    var four: List<SkinTestResult> = emptyList()
)
