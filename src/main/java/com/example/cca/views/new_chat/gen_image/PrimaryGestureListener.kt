/*
 * Turns fling gestures into vertical swipe callbacks for an optional listener set through
 * setListener. onFling measures how far the finger moved from the down event and reports only
 * flings that are mostly vertical, long enough and fast enough, passing the signed vertical
 * distance.
 */
package com.example.cca.views.new_chat.gen_image

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class PrimaryGestureListener : GestureDetector.SimpleOnGestureListener() {
    private var mListener: Listener? = null

    interface Listener {
        fun onSwipeDown(dy: Float)
        fun onSwipeUp(dy: Float)
    }

    /**
     * Distances are in pixels and velocity in pixels per second, as the framework reports them.
     */
    private val swipeThreshold = 100
    private val swipeVelocityThreshold = 100
    override fun onFling(downEvent: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A null down event counts as starting at 0, so the difference is the raw end coordinate.
        val diffX = e2.x - (downEvent?.x ?: 0f)
        val diffY = e2.y - (downEvent?.y ?: 0f)
        // Only mostly vertical flings past both thresholds count as swipes
        if (abs(diffX) <= abs(diffY) && abs(diffY) > swipeThreshold && abs(velocityY) > swipeVelocityThreshold) {
            // Example: diffX 30, diffY -200, velocityY -900 passes every check and calls
            // onSwipeUp(-200), since a negative diffY means the finger moved up.
            if (diffY > 0) {
                mListener?.onSwipeDown(diffY)
            } else {
                mListener?.onSwipeUp(diffY)
            }
        }
        // The base listener returns false here, so the swipe never marks the fling as consumed.
        return super.onFling(downEvent, e2, velocityX, velocityY)
    }

    fun setListener(listener: Listener?) {
        this.mListener = listener
    }
}
