package com.app.youzhuang.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {
    /** Today's date, e.g. "2026-12-16"; what the once-a-day pop-ups are keyed on. */
    @JvmStatic
    fun getDateWithoutTimeUsingFormat(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
