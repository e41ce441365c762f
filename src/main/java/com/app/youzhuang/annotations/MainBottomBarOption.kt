package com.app.youzhuang.annotations

/** Whether the main screen's bottom menu shows while the annotated fragment is on screen. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class MainBottomBarOption(val visible: Boolean = false)
