/*
 * An EditText that calls a listener when the back key is released while it has the keyboard. The
 * key is still passed on to the default handling.
 */
package com.app.youzhuang.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that tells when the back key closes the keyboard over it. */
class KeyboardEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface Listener {
        fun onImeBack(ctrl: KeyboardEditText)
    }

    private var mListener: Listener? = null

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_UP fires the callback, so one press calls it once; returning super keeps the
        // keyboard closing as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) mListener?.onImeBack(this)
        return super.onKeyPreIme(keyCode, event)
    }
}
