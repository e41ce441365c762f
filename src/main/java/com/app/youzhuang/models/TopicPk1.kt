/*
 * Immutable holder for a left and a right id, each paired with an image.
 */
package com.app.youzhuang.models

data class TopicPk1(val leftId: String, val leftImage: String, val rightId: String, val rightImage: String)
