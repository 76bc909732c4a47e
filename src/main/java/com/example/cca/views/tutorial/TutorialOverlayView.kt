package com.example.cca.views.tutorial

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.example.cca.R

/**
 * A full-screen overlay that dims the screen, has one transparent "spotlight" hole,
 * and shows a tutorial bubble near that hole with two steps.
 *
 * Step 1: bubble sits BELOW the slot with its arrow pointing up.
 * Step 2: bubble sits ABOVE the slot with its arrow pointing down.
 * In both steps, tapping the slot or the bubble's button calls [onNextClick];
 * the Skip button calls [onSkipClick].
 */
class TutorialOverlayView(
    context: Context,
    private val targetRect: Rect,
    private val step: Int,                    // 1 or 2
    private val onNextClick: () -> Unit,      // called when the Next button or the slot is tapped
    private val onSkipClick: () -> Unit
) : FrameLayout(context) {

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#AF000000")
        style = Paint.Style.FILL
    }

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF007A5E")
        style = Paint.Style.STROKE
        // A stroke of 1.5dp.
        strokeWidth = context.resources.displayMetrics.density * 1.5f
    }

    /**
     * The hole and its outline share this 12dp radius so their corners line up.
     */
    private val cornerRadius = 12f * resources.displayMetrics.density
    private val targetRectF = RectF(targetRect)

    init {
        // A FrameLayout skips onDraw unless this flag is cleared, and then neither the dim nor the
        // hole would appear.
        setWillNotDraw(false)
        // Draw into a hardware layer so the CLEAR xfermode punches a hole in this view only.
        setLayerType(LAYER_TYPE_HARDWARE, null)

        // ---- SKIP button (top-end) ----
        val skipButton = TextView(context).apply {
            text = context.getString(R.string.search_info_tutorial_skip)
            setTextColor(Color.WHITE)
            textSize = 15f
            typeface = ResourcesCompat.getFont(context, R.font.noto_sans_medium)
            // The 48dp top padding moves the label down, and the whole padded area stays tappable.
            setPadding(
                (16 * resources.displayMetrics.density).toInt(),
                (48 * resources.displayMetrics.density).toInt(),
                (16 * resources.displayMetrics.density).toInt(),
                (16 * resources.displayMetrics.density).toInt()
            )
            setOnClickListener { onSkipClick() }
        }
        val skipParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // END puts the button at the top-right in left-to-right layouts and top-left in
            // right-to-left ones.
            gravity = Gravity.END
        }
        addView(skipButton, skipParams)

        // ---- Bubble with text ----
        val bubble = LayoutInflater.from(context).inflate(R.layout.view_tutorial_bubble, this, false)
        val tvMessage = bubble.findViewById<TextView>(R.id.tvMessage)
        val tvStep = bubble.findViewById<TextView>(R.id.tvStep)
        val btnNext = bubble.findViewById<TextView>(R.id.btnNext)
        val vArrowUp = bubble.findViewById<View>(R.id.vArrowUp)
        val vArrowDown = bubble.findViewById<View>(R.id.vArrowDown)

        // Any step other than 1 gets the step-2 text and the down arrow.
        if (step == 1) {
            tvMessage.text = context.getString(R.string.search_info_tutorial_step1_msg)
            tvStep.text = "1/2"
            btnNext.text = context.getString(R.string.next)
            vArrowUp.visibility = View.VISIBLE
            vArrowDown.visibility = View.GONE
        } else {
            tvMessage.text = context.getString(R.string.search_info_tutorial_step2_msg)
            tvStep.text = "2/2"
            btnNext.text = context.getString(R.string.search_info_tutorial_got_it)
            vArrowUp.visibility = View.GONE
            vArrowDown.visibility = View.VISIBLE
        }

        btnNext.setOnClickListener { onNextClick() }

        // Children draw after onDraw, so the bubble and Skip appear over the dim rather than under
        // it.
        addView(bubble, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        // Position the bubble after layout so we know its measured height.
        bubble.post {
            // Horizontal: anchor bubble's left edge to the slot's left edge.
            bubble.x = targetRect.left.toFloat()

            // The bubble's height is 0 until layout, so this must run in the post. For example,
            // top 500, height 200 and density 2 give y = 500 - 200 - 8 = 292.
            if (step == 1) {
                // Put bubble BELOW the slot.
                bubble.y = targetRect.bottom.toFloat() + 4f * resources.displayMetrics.density
            } else {
                // Put bubble ABOVE the slot.
                bubble.y = targetRect.top.toFloat() - bubble.height - 4f * resources.displayMetrics.density
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Create an offscreen layer to use CLEAR mode for the hole
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        // Fill whole overlay with semi-transparent black
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)
        // Punch the transparent hole exactly at the target slot with rounded corners
        canvas.drawRoundRect(targetRectF, cornerRadius, cornerRadius, clearPaint)
        // The layer is composited back here, so CLEAR only erases the overlay's own dim and the
        // content underneath shows through.
        canvas.restoreToCount(saveCount)
        // Stroke around the hole for emphasis
        canvas.drawRoundRect(targetRectF, cornerRadius, cornerRadius, strokePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A tap released inside the slot acts like the Next button.
        if (event.action == MotionEvent.ACTION_UP) {
            // Only ACTION_UP is checked, so a press that starts outside the slot but is released
            // inside still counts as Next. Taps the buttons handle never reach this method.
            if (targetRectF.contains(event.x, event.y)) {
                onNextClick()
            }
        }
        // Returning true for ACTION_DOWN is also what makes the matching ACTION_UP arrive here.
        return true // eat all touches so they never reach the views below
    }
}
