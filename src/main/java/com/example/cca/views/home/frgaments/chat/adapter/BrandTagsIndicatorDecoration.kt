/*
 * Paints a rounded pill behind the selected tag's card in onDraw, so it sits under the item views.
 * animateToTarget takes the card's bounds and either jumps there on the first call or slides
 * currentRect's left and right edges toward it over 250 ms, invalidating on each frame; top and
 * bottom are not animated. Between slides, onDraw rebuilds currentRect from the view at
 * selectedIndex. The caller must therefore set selectedIndex to match the view it animates to, or
 * the pill snaps back when the slide ends.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R

class BrandTagsIndicatorDecoration : RecyclerView.ItemDecoration() {
    /**
     * The row onDraw follows whenever no slide is running.
     */
    var selectedIndex: Int = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The rectangle painted each frame. It stays empty until a target has been measured.
     */
    private var currentRect = RectF()
    private var targetRect = RectF()
    private var animator: ValueAnimator? = null

    fun animateToTarget(recyclerView: RecyclerView, targetView: View) {
        // Uses the whole item view when there is no viewContainer. The card's offsets are added to
        // the item's left and top, which places the card in RecyclerView coordinates when it is a
        // direct child of the item.
        val card = targetView.findViewById<View>(R.id.viewContainer) ?: targetView
        targetRect.set(
            targetView.left + card.left.toFloat(),
            targetView.top + card.top.toFloat(),
            targetView.left + card.right.toFloat(),
            targetView.top + card.bottom.toFloat()
        )

        // On the first call there is nothing to slide from, so the pill jumps straight to the
        // target.
        if (currentRect.isEmpty) {
            currentRect.set(targetRect)
            recyclerView.invalidate()
            return
        }

        // A slide still running is cancelled, and the new one starts from the edges as they are
        // now. Example: halfway through a move of left from 0 to 100, a second tap starts the new
        // slide from 50.
        animator?.cancel()
        val startLeft = currentRect.left
        val startRight = currentRect.right
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                val t = anim.animatedFraction
                currentRect.left = startLeft + (targetRect.left - startLeft) * t
                currentRect.right = startRight + (targetRect.right - startRight) * t
                recyclerView.invalidate()
            }
            start()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Places the highlight at the selectedIndex row whenever no slide is running, so it follows
        // scrolling. If that row is not laid out, nothing is drawn this frame.
        if (currentRect.isEmpty || animator?.isRunning != true) {
            val targetView = parent.layoutManager?.findViewByPosition(selectedIndex) ?: return
            val card = targetView.findViewById<View>(R.id.viewContainer) ?: targetView
            currentRect.set(
                targetView.left + card.left.toFloat(),
                targetView.top + card.top.toFloat(),
                targetView.left + card.right.toFloat(),
                targetView.top + card.bottom.toFloat()
            )
        }

        paint.color = parent.context.getColor(R.color.brand_tag_bg_selected)
        // Using half the height as the radius gives fully round ends; a height of 32 gives a
        // radius of 16.
        val radius = currentRect.height() / 2f
        c.drawRoundRect(currentRect, radius, radius, paint)
    }
}
