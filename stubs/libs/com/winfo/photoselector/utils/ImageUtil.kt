// Stand-in for the photoselector library (no registry serves it): the one call the app makes.
package com.winfo.photoselector.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageUtil {
    @JvmStatic
    fun getBitmap(context: Context, resId: Int): Bitmap = BitmapFactory.decodeResource(context.resources, resId)
}
