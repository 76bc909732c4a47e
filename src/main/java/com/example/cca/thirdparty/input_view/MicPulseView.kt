/*
 * Draws a pulsing microphone indicator: a white halo that grows and fades behind a fixed red
 * circle, with a white rounded square in the middle. A repeating 1200 ms animator writes the
 * halo's radius and alpha into fields and invalidates, and onDraw reads those fields each frame.
 * The animation runs only while the view is attached to a window. The view always measures itself
 * as a 30dp square.
 */
package com.example.cca.thirdparty.input_view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import com.example.cca.thirdparty.dpToPx

class MicPulseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Stays 0 until the first animation frame, so a draw before then shows no halo.
     */
    private var pulseRadius = 0f
    private val pulsePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val micPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E84F4F")
        style = Paint.Style.FILL
    }

    private var pulseAlpha = 128

    private val pulseAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1200
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            val value = it.animatedValue as Float
            // Radius grows linearly from a quarter to half of the width. At width 90px it peaks at
            // 45px.
            pulseRadius = (width / 2f) * (0.5f + 0.5f * value)
            // Alpha falls linearly from 128 to 0, so at value 0.5 the halo is drawn at 64.
            pulseAlpha = (128 * (1 - value)).toInt()
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.e("MicPulseView", "onAttachedToWindow called")
        pulseAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.e("MicPulseView", "onDetachedFromWindow called ")
        pulseAnimator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2f
        val cy = height / 2f

        // pulsePaint is shared with the square below, so the halo's alpha must be set again on
        // every draw.
        pulsePaint.alpha = pulseAlpha
        canvas.drawCircle(cx, cy, pulseRadius, pulsePaint)

        // The red circle's radius equals the halo's smallest radius, so at the start of each cycle
        // the halo is fully covered.
        canvas.drawCircle(cx, cy, width / 4f, micPaint)

        // Square side is width/5 with corner radius a third of that. At width 90px: 18px side,
        // 6px corners.
        val micSize = width / 5f
        // Full opacity for the white square; the next draw sets the halo alpha again before using
        // this paint.
        pulsePaint.alpha = 255

        canvas.drawRoundRect(
            cx - micSize / 2,
            cy - micSize / 2,
            cx + micSize / 2,
            cy + micSize / 2,
            micSize / 3,
            micSize / 3,
            pulsePaint
        )
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both measure specs are ignored, and all geometry scales from width, so at 30dp the halo
        // peaks at 15dp.
        setMeasuredDimension(30.dpToPx(),30.dpToPx())

    }
}
