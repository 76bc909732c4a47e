// Stand-in for the SwipeRevealLayout library (not served): a row whose main child (the second) slides left to uncover the secondary child (the first, set at the end edge), with the members this app calls.
package com.example.cca.thirdparty.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * The library reads dragEdge, mode and flingVelocity from the layout's attributes, but this stub
 * reads no attributes. Its main child only slides leftward, by the secondary child's width, and a
 * release counts as a fling only past the system's minimum fling velocity.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout)
        fun onOpened(view: SwipeRevealLayout)
        fun onSlide(view: SwipeRevealLayout, slideOffset: Float)
    }

    private var swipeListener: SwipeListener? = null
    /** Left edge of the main child: 0 when closed, minus the secondary width when open. */
    private var mainLeft = 0
    private var isOpened = false

    private val secondaryView: View? get() = if (childCount > 1) getChildAt(0) else null
    private val mainView: View? get() = if (childCount > 1) getChildAt(1) else getChildAt(0)
    private val openLeft: Int get() = -(secondaryView?.width ?: 0)

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === mainView && secondaryView != null

        override fun getViewHorizontalDragRange(child: View) = -openLeft

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left.coerceIn(openLeft, 0)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            mainLeft = left
            if (openLeft != 0) swipeListener?.onSlide(this@SwipeRevealLayout, left.toFloat() / openLeft)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val fling = ViewConfiguration.get(context).scaledMinimumFlingVelocity
            val open = xvel < -fling || (xvel <= fling && mainLeft < openLeft / 2)
            settleAt(if (open) openLeft else 0)
        }

        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_DRAGGING) parent?.requestDisallowInterceptTouchEvent(true)
            if (state == ViewDragHelper.STATE_IDLE) reportState()
        }
    })

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    fun open(animate: Boolean) = moveTo(openLeft, animate)

    fun close(animate: Boolean) = moveTo(0, animate)

    private fun moveTo(left: Int, animate: Boolean) {
        val main = mainView ?: return
        if (animate && isLaidOut) {
            if (dragHelper.smoothSlideViewTo(main, left, main.top)) postInvalidateOnAnimation() else reportState()
        } else {
            dragHelper.abort()
            main.offsetLeftAndRight(left - main.left)
            mainLeft = left
            reportState()
        }
    }

    private fun settleAt(left: Int) {
        if (dragHelper.settleCapturedViewAt(left, mainView?.top ?: 0)) postInvalidateOnAnimation()
    }

    private fun reportState() {
        val opened = mainLeft != 0 && mainLeft == openLeft
        if (opened && !isOpened) {
            isOpened = true
            swipeListener?.onOpened(this)
        } else if (mainLeft == 0 && isOpened) {
            isOpened = false
            swipeListener?.onClosed(this)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A new layout puts the main child back at 0; it keeps its slid position.
        mainView?.let { it.offsetLeftAndRight(mainLeft.coerceIn(openLeft, 0) - it.left) }
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }
}
