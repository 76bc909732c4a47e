/*
 * Draws inline code as a rounded, padded box behind text in an optional typeface at a reduced
 * size. getSize and draw both call applyCodePaint first so that measuring and drawing use the same
 * settings. The box spans the measured text width plus padding on both sides, and it runs from top
 * to bottom of the line.
 */
package com.example.cca.thirdparty.markwon_custom

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan

class InlineCodeSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val typeface: Typeface?,
    private val cornerRadius: Float = 6f,
    private val horizontalPadding: Float = 8f,
    private val verticalPadding: Float = 4f,
    private val textSizeFactor: Float = 0.9f
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        applyCodePaint(paint)
        val width = paint.measureText(text, start, end)
        fm?.let {
            val metrics = paint.fontMetricsInt
            it.top = metrics.top - verticalPadding.toInt()
            it.ascent = metrics.ascent - verticalPadding.toInt()
            it.descent = metrics.descent + verticalPadding.toInt()
            it.bottom = metrics.bottom + verticalPadding.toInt()
        }
        // For example, 50.6px of text plus 2 × 8 padding gives 66.6, which truncates to 66.
        return (width + 2 * horizontalPadding).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        applyCodePaint(paint)
        val textWidth = paint.measureText(text, start, end)
        val rect = RectF(
            x,
            top.toFloat(),
            x + (textWidth + 2 * horizontalPadding),
            bottom.toFloat()
        )

        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint)

        paint.color = textColor
        canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
    }

    private fun applyCodePaint(paint: Paint) {
        typeface?.let { paint.typeface = it }
        // Scales the paint's current size, so a 16px paint becomes 14.4px.
        paint.textSize *= textSizeFactor
    }
}
