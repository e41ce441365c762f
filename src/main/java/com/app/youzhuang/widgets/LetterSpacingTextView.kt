package com.app.youzhuang.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView with its letters spaced apart. */
class LetterSpacingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        letterSpacing = 0.1f
    }
}
