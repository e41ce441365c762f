package com.app.youzhuang.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.support.core.helpers.RequestBodyBuilder
import android.support.core.utils.FileUtils
import android.widget.LinearLayout
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.FileOutputStream

/** The form fields as the text parts of a multipart request. */
fun RequestBodyBuilder.buildMultipart(): Map<String, RequestBody> =
    build().mapValues { it.value.toRequestBody("text/plain".toMediaTypeOrNull()) }

/** The file behind a content Uri, as FileUtils finds it. */
fun Context.getFilePath(uri: Uri): String? = FileUtils.getPath(this, uri)

/**
 * A copy of this picture no larger than AppConst.MAX_WIDTH_SIZE x MAX_HEIGHT_SIZE, as a JPEG in
 * the cache; the path itself when it can't be read as a picture.
 */
fun String.scalePhoto(context: Context): String {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(this, bounds)
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return this
    var sample = 1
    while (bounds.outWidth / sample > AppConst.MAX_WIDTH_SIZE || bounds.outHeight / sample > AppConst.MAX_HEIGHT_SIZE) sample *= 2
    val bitmap = BitmapFactory.decodeFile(this, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return this
    return bitmap.saveBitmapBackPath(context, 90) ?: this
}

/** This file as a form-data part named [name]. */
fun String.toImagePart(name: String): MultipartBody.Part {
    val file = File(this)
    return MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
}

/** [view] drawn into a bitmap of its full size; null when it has no size yet. */
fun getLinearLayoutBitmap(view: LinearLayout): Bitmap? {
    if (view.width <= 0 || view.height <= 0) return null
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}

/** Saves this bitmap as a JPEG in the app's picture folder; its path, or null when it fails. */
fun Bitmap.saveBitmapBackPath(context: Context, quality: Int): String? = runCatching {
    val folder = File(context.getExternalFilesDir(null) ?: context.filesDir, "pictures").apply { mkdirs() }
    val file = File(folder, "img_${System.currentTimeMillis()}.jpg")
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, quality, it) }
    file.path
}.getOrNull()
