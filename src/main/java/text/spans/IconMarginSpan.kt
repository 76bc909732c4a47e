/*
 * Leading-margin span that draws a drawable at the right end of the first line it covers while
 * reserving no margin width, so the text layout itself is unchanged.
 */
package text.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.style.LeadingMarginSpan
import androidx.core.graphics.withSave
import io.noties.markwon.utils.LeadingMarginUtils

class IconMarginSpan(@JvmField val icon: Drawable) : LeadingMarginSpan {
    init {
        // Bounds are filled in only when empty, giving the icon its intrinsic size shifted 4 units
        // down from the line top; bounds set by the caller are kept.
        if (icon.bounds.isEmpty) {
            icon.setBounds(
                0,
                4,
                icon.intrinsicWidth,
                icon.intrinsicHeight + 4
            )
        }
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        // Only the line where this span starts gets the icon; other lines draw nothing.
        if (!LeadingMarginUtils.selfStart(start, text, this))
            return

        // The icon is drawn at the right edge of the layout
        canvas.withSave {
            val width = icon.bounds.width() * 1f
            // For a 40-wide icon in a 500-wide layout the origin moves to x 450, leaving a gap of
            // a quarter icon width at the right edge.
            translate(
                layout.width.toFloat() - width - width / 4f,
                top.toFloat()
            )
            icon.draw(this)
        }
    }

    /**
     * Zero margin means the icon takes no horizontal space and can overlap text near the line end.
     */
    override fun getLeadingMargin(first: Boolean): Int = 0
}
