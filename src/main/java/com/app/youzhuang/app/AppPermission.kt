/*
 * Runs a job now if its permission is granted, otherwise parks it under a fresh request code and
 * asks the system. The owning fragment must pass its permission results to
 * onRequestPermissionsResult, which runs the parked job only when everything was granted.
 */
package com.app.youzhuang.app

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Runs a job once the device permission it needs is granted, asking for it first when it is not. */
class AppPermission(private val fragment: Fragment) {

    private val mPending = HashMap<Int, () -> Unit>()

    fun accessCamera(function: () -> Unit) = access(Manifest.permission.CAMERA, function)

    fun accessStorage(function: () -> Unit) = access(Manifest.permission.READ_EXTERNAL_STORAGE, function)

    private fun access(permission: String, function: () -> Unit) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            function()
        } else {
            // With two jobs already waiting, the next request uses 0x200 + 2.
            val code = REQUEST_BASE + mPending.size
            mPending[code] = function
            fragment.requestPermissions(arrayOf(permission), code)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // The job is dropped whether or not the permission was granted, and an unknown code is
        // ignored.
        val function = mPending.remove(requestCode) ?: return
        // A cancelled request comes back with an empty result and runs nothing.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) function()
    }

    private companion object {
        const val REQUEST_BASE = 0x200
    }
}
