/*
 * Draws a bitmap fitted and centered in the view the way fitCenter does, and reveals it as a grid
 * of cells that fade in and slide into place in a diagonal wave from the top-left corner to the
 * bottom-right. setRevealBitmap stores the bitmap and blanks the view. startRevealAnimation then
 * sizes the grid from the laid-out view and runs a ValueAnimator whose progress onDraw reads for
 * every cell. Call them in that order: while progress is 0 a set bitmap draws nothing, and once
 * the animator ends the whole bitmap is drawn in one pass. With no bitmap, or a recycled one, the
 * normal ImageView drawing is used.
 */
package com.example.cca.views.new_chat.gen_image_template

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class PixelRevealImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIMATION_DURATION_MS = 1500L
        /**
         * Share of the total progress each cell takes to go from hidden to fully shown; the cells'
         * start times are spread over the remaining 0.65.
         */
        private const val CELL_ANIM_WINDOW = 0.35f
        private const val CELL_SIZE_DP = 20f
        private const val DROP_DISTANCE_DP = 30f
    }

    private var revealBitmap: Bitmap? = null
    private var isAnimationComplete = false

    // Grid config (recalculated when the animation starts)
    private var cellSizePx = 0
    private var dropDistancePx = 0f

    // The bitmap mapped to fit fitCenter scaling
    private var scaledWidth = 0f
    private var scaledHeight = 0f
    private var scaledLeft = 0f
    private var scaledTop = 0f

    private var cols = 0
    private var rows = 0
    /**
     * Largest row+col sum, used to scale each cell's diagonal to 0..1; it is kept at least 1 so a
     * one-cell grid does not divide by zero.
     */
    private var maxDiagonal = 1f

    // Animation
    private var animationProgress = 0f
    private var animator: ValueAnimator? = null

    // Reusable
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    /**
     * Replacing the bitmap resets progress and completion, so the view stays blank until
     * startRevealAnimation runs again; the grid is only recomputed there.
     */
    fun setRevealBitmap(bitmap: Bitmap) {
        revealBitmap = bitmap
        isAnimationComplete = false
        animationProgress = 0f
        requestLayout()
        invalidate()
    }

    fun startRevealAnimation() {
        // Before the first layout the size is 0 and the fit and grid would be empty, so the call
        // retries on a later message-loop turn until the view has been measured.
        if (width == 0 || height == 0) {
            post { startRevealAnimation() }
            return
        }
        calculateGrid()
        startAnimator()
    }

    private fun calculateGrid() {
        val density = resources.displayMetrics.density
        cellSizePx = (CELL_SIZE_DP * density).toInt()
        dropDistancePx = DROP_DISTANCE_DP * density

        // Cell and drop sizes are set even without a bitmap; the fit geometry then keeps its
        // earlier values.
        val bmp = revealBitmap ?: return
        val vw = width.toFloat()
        val vh = height.toFloat()
        val bw = bmp.width.toFloat()
        val bh = bmp.height.toFloat()

        // Uniform fit scale: a 1000x500 bitmap in a 400x400 view gives scale 0.4, a 400x200 image
        // with scaledLeft 0 and scaledTop 100.
        val scale = min(vw / bw, vh / bh)
        scaledWidth = bw * scale
        scaledHeight = bh * scale
        scaledLeft = (vw - scaledWidth) / 2f
        scaledTop = (vh - scaledHeight) / 2f

        // Counts round up so partial edge cells still cover the image; at density 2 a cell is
        // 40px, so a 400px width gives 10 columns and 410px gives 11.
        cols = max(1, ceil(scaledWidth / cellSizePx).toInt())
        rows = max(1, ceil(scaledHeight / cellSizePx).toInt())
        maxDiagonal = ((cols - 1) + (rows - 1)).toFloat().coerceAtLeast(1f)
    }

    private fun startAnimator() {
        // Cancelling a running animator fires its onAnimationEnd, which sets the completion flag
        // to true, so the flag must be cleared after the cancel and not before.
        animator?.cancel()
        isAnimationComplete = false

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                animationProgress = anim.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // From here on onDraw makes one full-bitmap draw instead of the per-cell loop.
                    isAnimationComplete = true
                    invalidate()
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val bmp = revealBitmap
        if (bmp == null || bmp.isRecycled) {
            // While no reveal bitmap is set, show the standard image
            super.onDraw(canvas)
            return
        }

        if (isAnimationComplete) {
            drawFullBitmap(canvas, bmp)
        } else if (animationProgress > 0f) {
            drawPixelReveal(canvas, bmp)
        }
        // If animationProgress == 0 and reveal bitmap set but animation not started,
        // draw nothing (transparent)
    }

    private fun drawFullBitmap(canvas: Canvas, bmp: Bitmap) {
        // Draws the whole bitmap into the rectangle from calculateGrid. Alpha is reset because
        // drawPixelReveal leaves the shared paint at the last cell's alpha.
        srcRect.set(0, 0, bmp.width, bmp.height)
        dstRect.set(
            scaledLeft.toInt(), scaledTop.toInt(),
            (scaledLeft + scaledWidth).toInt(), (scaledTop + scaledHeight).toInt()
        )
        paint.alpha = 255
        canvas.drawBitmap(bmp, srcRect, dstRect, paint)
    }

    private fun drawPixelReveal(canvas: Canvas, bmp: Bitmap) {
        val bmpW = bmp.width
        val bmpH = bmp.height

        for (row in 0 until rows) {
            for (col in 0 until cols) {
                // Cells on the same anti-diagonal (equal row+col) share their timing. With
                // maxDiagonal 10, a cell at diagonal 5 starts at 0.325 and ends at 0.675. At
                // progress 0.5 its local progress is 0.5, giving alpha 127 and half the offset.
                // The last diagonal runs from 0.65 to 1, so the wave ends exactly at progress 1.
                val diagonal = (row + col).toFloat()
                val normalizedDiagonal = diagonal / maxDiagonal

                val cellStart = normalizedDiagonal * (1f - CELL_ANIM_WINDOW)
                val cellEnd = cellStart + CELL_ANIM_WINDOW
                val localProgress =
                    ((animationProgress - cellStart) / (cellEnd - cellStart)).coerceIn(0f, 1f)

                // Cells whose window has not begun are not drawn at all.
                if (localProgress <= 0f) continue

                val alpha = (255 * localProgress).toInt().coerceIn(0, 255)
                // The cell starts dropDistancePx below its final spot and moves up to it as its
                // local progress reaches 1.
                val dropY = dropDistancePx * (1f - localProgress)

                // Source and destination edges both come from the col/cols and row/rows fractions,
                // so neighbouring cells share edges even when the cell size does not divide the
                // image evenly. Source edges are clamped to the bitmap size against float
                // rounding.
                srcRect.set(
                    (col.toFloat() / cols * bmpW).toInt(),
                    (row.toFloat() / rows * bmpH).toInt(),
                    ((col + 1).toFloat() / cols * bmpW).toInt().coerceAtMost(bmpW),
                    ((row + 1).toFloat() / rows * bmpH).toInt().coerceAtMost(bmpH)
                )

                dstRect.set(
                    (scaledLeft + col.toFloat() / cols * scaledWidth).toInt(),
                    (scaledTop + row.toFloat() / rows * scaledHeight + dropY).toInt(),
                    (scaledLeft + (col + 1).toFloat() / cols * scaledWidth).toInt(),
                    (scaledTop + (row + 1).toFloat() / rows * scaledHeight + dropY).toInt()
                )

                paint.alpha = alpha
                canvas.drawBitmap(bmp, srcRect, dstRect, paint)
            }
        }
    }

    /**
     * Stops frame updates once detached. This cancel also fires onAnimationEnd, which marks the
     * reveal complete, so a reattached view draws the full bitmap.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }
}
