// Stand-in for a zoomable image-view library (not served): pinch to zoom and pan, swipe down to dismiss, and a callback when an image is set; the members this app calls.
package com.example.cca.thirdparty

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

class ZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var onDrawableLoaded: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private var swipeToDismissEnabled = true
    private var lastX = 0f
    private var lastY = 0f
    private var dismissDragY = 0f
    private var moved = false
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = (scaleX * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            scaleX = scale
            scaleY = scale
            clampTranslation()
            return true
        }
    })

    fun setOnDrawableLoaded(callback: () -> Unit) {
        onDrawableLoaded = callback
    }

    fun setSwipeToDismissEnabled(enabled: Boolean) {
        swipeToDismissEnabled = enabled
    }

    fun setOnDismiss(callback: () -> Unit) {
        onDismiss = callback
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Reached from the super constructor too, before the callback exists.
        if (drawable != null) onDrawableLoaded?.invoke()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                downX = lastX
                downY = lastY
                dismissDragY = 0f
                moved = false
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_POINTER_DOWN -> moved = true
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                if (abs(event.rawX - downX) + abs(event.rawY - downY) > touchSlop) moved = true
                lastX = event.rawX
                lastY = event.rawY
                if (scaleX > MIN_SCALE) {
                    translationX += dx
                    translationY += dy
                    clampTranslation()
                } else if (swipeToDismissEnabled && onDismiss != null) {
                    dismissDragY += dy
                    translationY = dismissDragY
                    alpha = 1f - (abs(dismissDragY) / height.coerceAtLeast(1)).coerceAtMost(0.7f)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (scaleX <= MIN_SCALE && dismissDragY != 0f) {
                    // A drag of more than a quarter of the height dismisses; a shorter one springs back.
                    if (abs(dismissDragY) > height / 4f) {
                        onDismiss?.invoke()
                    } else {
                        animate().translationY(0f).alpha(1f).setDuration(200).start()
                    }
                    dismissDragY = 0f
                } else if (event.actionMasked == MotionEvent.ACTION_UP && !moved && scaleX <= MIN_SCALE) {
                    performClick()
                }
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** Keeps the zoomed image covering the view, so no empty edge can be panned into sight. */
    private fun clampTranslation() {
        val maxX = (width * (scaleX - 1f)) / 2f
        val maxY = (height * (scaleY - 1f)) / 2f
        translationX = translationX.coerceIn(-maxX, maxX)
        translationY = translationY.coerceIn(-maxY, maxY)
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
