package com.app.youzhuang.app

import android.support.core.design.internal.MenuNavController

/** An activity that hosts navigable screens. */
interface Navigator {
    val navController: MenuNavController
}
