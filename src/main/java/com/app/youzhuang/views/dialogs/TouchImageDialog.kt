/*
 * A dialog that loads the image at the given path with Glide, lets a pinch zoom it, and closes on
 * a click.
 */
package com.app.youzhuang.views.dialogs

import android.content.Context
import android.support.core.base.BaseDialog
import android.view.ScaleGestureDetector
import com.app.youzhuang.R
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.dialog_touch_image.*

/** The picture at [path], full size; pinching zooms it, a tap closes it. */
class TouchImageDialog(context: Context, path: String) : BaseDialog(context) {
    init {
        setContentView(R.layout.dialog_touch_image)
        Glide.with(context).load(path).into(ivImage)
        val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Multiplies the current scale by the gesture's factor and clamps the result to 1
                // through 4. For example, at 3.5 a factor of 1.5 gives 5.25, which is clamped to
                // 4.
                val scale = (ivImage.scaleX * detector.scaleFactor).coerceIn(1f, 4f)
                ivImage.scaleX = scale
                ivImage.scaleY = scale
                return true
            }
        })
        // Returns false so the event still reaches the click listener; the detector only watches
        // for pinch gestures.
        ivImage.setOnTouchListener { _, event -> detector.onTouchEvent(event); false }
        ivImage.setOnClickListener { dismiss() }
    }
}
