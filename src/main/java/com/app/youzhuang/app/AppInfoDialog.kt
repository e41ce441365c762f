/*
 * Shows a message in an alert over the given context; each showWithMessage call builds a new
 * dialog whose OK button closes it.
 */
package com.app.youzhuang.app

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.app.youzhuang.R

/** A message with an OK button. */
class AppInfoDialog(private val context: Context) {
    fun showWithMessage(message: String) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.text_ok, null).show()
    }
}
