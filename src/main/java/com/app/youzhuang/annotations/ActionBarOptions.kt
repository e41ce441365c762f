package com.app.youzhuang.annotations

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * How the activity's AppActionBar looks while the annotated fragment is on screen; applied by
 * AppActionBar.setupWithOptions.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ActionBarOptions(
    val visible: Boolean = true,
    @StringRes val title: Int = 0,
    val back: Boolean = false,
    val visibleCancel: Boolean = false,
    val visibleNoti: Boolean = false,
    @DrawableRes val icon: Int = 0,
    val visibleHome: Boolean = false,
    val save: Boolean = false,
    @StringRes val rightText: Int = 0,
    @DrawableRes val rightIcon: Int = 0,
    val backgroundColor: String = "#FFFFFF",
    val transparentTint: Boolean = false,
    @ColorRes val backTint: Int = 0,
    @ColorRes val rightImageTint: Int = 0
)
