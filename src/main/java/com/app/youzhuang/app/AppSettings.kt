package com.app.youzhuang.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Picks a picture through the device's gallery and hands its Uri to the callback. */
class AppSettings(private val fragment: Fragment) {

    private val mCallbacks = HashMap<Int, (Uri?) -> Unit>()

    /** [code] tells the picks of one screen apart; [isEnable] lets the user crop, where the gallery can. */
    fun openGalleryForSingle(code: Int = 1, isEnable: Boolean = false, callback: (Uri?) -> Unit) {
        mCallbacks[REQUEST_BASE + code] = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra("crop", isEnable)
        fragment.startActivityForResult(intent, REQUEST_BASE + code)
    }

    /** Hands a gallery's answer on; false when the request was not a pick. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = mCallbacks.remove(requestCode) ?: return false
        if (resultCode == Activity.RESULT_OK) callback(data?.data)
        return true
    }

    private companion object {
        const val REQUEST_BASE = 0x300
    }
}
