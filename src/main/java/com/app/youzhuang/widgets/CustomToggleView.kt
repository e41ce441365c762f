package com.app.youzhuang.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A button that shows one of two states, e.g. in or out of the wishlist. */
class CustomToggleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setSelector(selected: Boolean) {
        isSelected = selected
    }
}
