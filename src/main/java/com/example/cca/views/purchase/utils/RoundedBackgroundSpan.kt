package com.example.cca.views.purchase.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text as a pill: a rounded background of [backgroundColor] with [cornerRadius], the
 * text in [textColor], padded by [paddingHorizontal] on each side and [paddingVertical] above and
 * below.
 */
class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val cornerRadius: Float,
    private val paddingHorizontal: Float,
    private val paddingVertical: Float
) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(text, start, end) + paddingHorizontal * 2).toInt()

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val width = paint.measureText(text, start, end) + paddingHorizontal * 2
        val rect = RectF(x, top - paddingVertical, x + width, bottom + paddingVertical)
        val color = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + paddingHorizontal, y.toFloat(), paint)
        paint.color = color
    }
}
