/*
 * Turns fling gestures into swipe callbacks for a registered Listener. onFling measures the
 * distance from the down event to the current event. It reacts only when the motion is at least as
 * vertical as it is horizontal and both the vertical distance and the vertical speed exceed 100.
 * The signed vertical distance goes to the listener set through setListener.
 */
package com.example.cca.view_ver_2.new_chat.gen_image

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class PrimaryGestureListener : GestureDetector.SimpleOnGestureListener() {
    private var mListener: Listener? = null
    private val swipeThreshold = 100
    private val swipeVelocityThreshold = 100


    fun setListener(listener: Listener?) {
        mListener = listener
    }

    override fun onFling(
        downEvent: MotionEvent?,
        currentEvent: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // A missing down event counts as starting at 0. For example, a current y of 350 with no
        // down event gives diffY 350.
        val diffX = currentEvent.x - (downEvent?.x ?: 0f)
        val diffY = currentEvent.y - (downEvent?.y ?: 0f)
        if (abs(diffX) <= abs(diffY)) {
            if (abs(diffY) > swipeThreshold && abs(velocityY) > swipeVelocityThreshold) {
                if (diffY > 0) {
                    mListener?.onScrollVertical(diffY)
                } else {
                    mListener?.onScrollHorizontal(diffY)
                }
            }
        }
        // Returns the superclass result, which is false for SimpleOnGestureListener, so the fling
        // is not reported as consumed.
        return super.onFling(downEvent, currentEvent, velocityX, velocityY)
    }

    interface Listener {
        fun onScrollVertical(dy: Float)

        fun onScrollHorizontal(dx: Float)
    }
}
