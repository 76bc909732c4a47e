// Stand-in for the expandable-layout widget library (not served): a FrameLayout that opens and closes its content by height (or width), with the members this app calls.
package com.example.cca.manager.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.example.cca.R
import kotlin.math.roundToInt

class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    var duration: Int = 300
    var parallax: Float = 1f
    var orientation: Int = LinearLayout.VERTICAL
    var expansion: Float = 0f
        private set
    var state: Int = COLLAPSED
        private set
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout)
        duration = a.getInt(R.styleable.ExpandableLayout_el_duration, duration)
        parallax = a.getFloat(R.styleable.ExpandableLayout_el_parallax, parallax).coerceIn(0f, 1f)
        orientation = a.getInt(R.styleable.ExpandableLayout_android_orientation, orientation)
        expansion = if (a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false)) 1f else 0f
        state = if (expansion == 1f) EXPANDED else COLLAPSED
        a.recycle()
    }

    val isExpanded: Boolean
        get() = state == EXPANDING || state == EXPANDED

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    /** Jumps to the open or closed state without animating. */
    fun setExpanded(expanded: Boolean) {
        // The library's one-argument setExpanded animates the change, whereas this stub's
        // setExpanded jumps straight to 0 or 1. It first cancels any running animation, so that an
        // animation already under way cannot keep moving the expansion after the jump.
        animator?.cancel()
        setExpansion(if (expanded) 1f else 0f)
    }

    fun expand(animate: Boolean) = moveTo(1f, animate)

    fun collapse(animate: Boolean) = moveTo(0f, animate)

    fun toggle(animate: Boolean) = if (isExpanded) collapse(animate) else expand(animate)

    private fun moveTo(target: Float, animate: Boolean) {
        animator?.cancel()
        if (!animate || expansion == target) {
            setExpansion(target)
            return
        }
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            duration = this@ExpandableLayout.duration.toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener { setExpansion(it.animatedValue as Float, if (target == 1f) EXPANDING else COLLAPSING) }
            start()
        }
    }

    private fun setExpansion(value: Float, movingState: Int = COLLAPSED) {
        expansion = value
        state = when (value) {
            0f -> COLLAPSED
            1f -> EXPANDED
            else -> movingState
        }
        listener?.onExpansionUpdate(value, state)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = if (orientation == LinearLayout.HORIZONTAL) measuredWidth else measuredHeight
        val shown = (size * expansion).roundToInt()
        // The content slides in from its leading edge, by the parallax share of the hidden part.
        val offset = (size - shown) * parallax
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (orientation == LinearLayout.HORIZONTAL) child.translationX = -offset else child.translationY = -offset
        }
        if (orientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(shown, measuredHeight)
        } else {
            setMeasuredDimension(measuredWidth, shown)
        }
    }

    companion object {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
    }
}
