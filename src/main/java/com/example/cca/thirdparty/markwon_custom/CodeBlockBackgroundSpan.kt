/*
 * Renders a fenced code block by being three span kinds at once. chooseHeight adds room above the
 * first line and below the last, getLeadingMargin indents every line by padding, and
 * drawBackground paints the card one line at a time. Only the first line draws the header and icon
 * and records iconBounds, which isOnCopyIcon reads, so a tap can match only after that line has
 * been drawn.
 */
package com.example.cca.thirdparty.markwon_custom

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import android.text.style.LineHeightSpan

/**
 * Draws a fenced code block as a rounded card: a header band with the language name and a copy
 * icon, a divider, then the code indented by padding. The header is headerHeight tall; the icon is
 * (headerHeight - iconMarginVertical) square, iconMarginHorizontal from the right edge, and taps
 * within iconSize around it count as a copy (see CodeBlockCopyMovementMethod).
 */
class CodeBlockBackgroundSpan(
    private val language: String,
    private val backgroundColor: Int,
    private val headerBackgroundColor: Int,
    private val headerTextColor: Int,
    private val dividerColor: Int,
    private val padding: Int,
    private val headerHeight: Int,
    private val cornerRadius: Int,
    private val verticalPadding: Float,
    private val iconSize: Int,
    private val iconMarginVertical: Int,
    private val iconMarginHorizontal: Int,
    private val iconDrawable: Drawable?,
    val onCopyClick: () -> Unit
) : LineBackgroundSpan, LineHeightSpan, LeadingMarginSpan {

    /** Where the icon was last drawn, in layout coordinates. */
    private val iconBounds = RectF()

    /**
     * The hit area is the drawn icon grown by iconSize on each side; a 24-pixel icon with iconSize
     * 24 spans 72 pixels across. Before any draw the rect is empty and nothing matches.
     */
    fun isOnCopyIcon(x: Float, y: Float): Boolean =
        !iconBounds.isEmpty && x >= iconBounds.left - iconSize && x <= iconBounds.right + iconSize &&
            y >= iconBounds.top - iconSize && y <= iconBounds.bottom + iconSize

    /**
     * First and wrapped lines get the same indent, so code lines stay aligned.
     */
    override fun getLeadingMargin(first: Boolean): Int = padding

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout
    ) = Unit

    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
    ) {
        val spanned = text as? Spanned ?: return
        // Extra space above the first line is the header plus half the padding plus
        // verticalPadding; headerHeight 40, padding 16 and verticalPadding 4.0 give 52.
        val extraTop = headerHeight + padding / 2 + verticalPadding.toInt()
        if (start == spanned.getSpanStart(this)) {
            fm.ascent -= extraTop
            fm.top -= extraTop
        }
        // The >= test counts a line as last even when its end runs past the span end.
        if (end >= spanned.getSpanEnd(this)) {
            fm.descent += padding
            fm.bottom += padding
        }
    }

    override fun drawBackground(
        canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int
    ) {
        val spanned = text as? Spanned ?: return
        val isFirst = start == spanned.getSpanStart(this)
        val isLast = end >= spanned.getSpanEnd(this)
        val savedColor = paint.color
        val savedStyle = paint.style
        val savedSize = paint.textSize
        paint.style = Paint.Style.FILL

        val r = cornerRadius.toFloat()
        // Only the first line rounds its top corners and only the last its bottom, so the per-line
        // rects join into one card.
        val topR = if (isFirst) r else 0f
        val bottomR = if (isLast) r else 0f
        val rect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        paint.color = backgroundColor
        canvas.drawPath(Path().apply {
            addRoundRect(rect, floatArrayOf(topR, topR, topR, topR, bottomR, bottomR, bottomR, bottomR), Path.Direction.CW)
        }, paint)

        if (isFirst) {
            val headerBottom = top + headerHeight.toFloat()
            paint.color = headerBackgroundColor
            canvas.drawPath(Path().apply {
                // The header keeps round top corners and squares off its bottom edge over the
                // body.
                addRoundRect(RectF(rect.left, rect.top, rect.right, headerBottom), floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f), Path.Direction.CW)
            }, paint)
            paint.color = dividerColor
            canvas.drawRect(rect.left, headerBottom, rect.right, headerBottom + 1f, paint)

            paint.color = headerTextColor
            paint.textSize = savedSize * 0.85f
            val label = language.ifBlank { "code" }
            // Centers the label in the header: the midpoint minus half of descent plus ascent,
            // both measured at the reduced text size.
            val textY = top + headerHeight / 2f - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(label, left + padding.toFloat(), textY, paint)

            iconDrawable?.let { icon ->
                val side = (headerHeight - iconMarginVertical).coerceAtLeast(1)
                val iconRight = right - iconMarginHorizontal
                // With headerHeight 40 and iconMarginVertical 16, side is 24 and the icon sits 8
                // below top, centered in the header.
                val iconTop = top + (headerHeight - side) / 2
                icon.setBounds(iconRight - side, iconTop, iconRight, iconTop + side)
                icon.draw(canvas)
                iconBounds.set(icon.bounds)
            }
        }

        // The paint is shared with the layout's text drawing, so its color, style and size are put
        // back.
        paint.color = savedColor
        paint.style = savedStyle
        paint.textSize = savedSize
    }
}
