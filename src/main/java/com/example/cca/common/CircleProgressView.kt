/*
 * Draws a square ring that shows progress, with up to two centred lines of text, configured from
 * XML attributes and setters. The stored target (currentProgress) is kept apart from the drawn
 * value (animatedProgress). A ValueAnimator moves the drawn value towards the target, redrawing on
 * each frame. addProgress can raise maxProgress, animating the new max and telling an optional
 * listener. Both animators are cancelled when the view leaves its window.
 */
package com.example.cca.common

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.example.cca.R
import com.example.cca.thirdparty.getColor
import kotlin.math.ceil

class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Called by setMaxProgress, and by addProgress when auto expansion starts animating a larger
     * max.
     */
    interface OnMaxProgressChangedListener {
        fun onMaxProgressChanged(oldMax: Float, newMax: Float)
    }

    enum class GradientType {
        LINEAR,    // Gradient tuyến tính
        SWEEP,     // Gradient quét quanh tâm (recommend)
        RADIAL     // Gradient hình tròn từ tâm ra ngoài
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val subTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Thuộc tính có thể tùy chỉnh
    private var strokeWidth = 20f
    private var progressColor = Color.parseColor("#4CAF50")
    private var backgroundColor = Color.parseColor("#E0E0E0")
    private var textColor = getColor(R.color.title_color)
    private var subTextColor = Color.parseColor("#660C0C0C")

    private var maxProgress = 100f
    /**
     * currentProgress is the requested target. animatedProgress is what onDraw sweeps, and it lags
     * behind while progressAnimator runs.
     */
    private var currentProgress = 0f
    private var animatedProgress = 0f
    private var mainText = ""
    private var subText = ""

    private var autoExpandMax = true // Tự động mở rộng max
    private var expandMultiplier = 1.5f // Hệ số mở rộng (max tăng gấp 1.5 lần)
    private var onMaxProgressChangedListener: OnMaxProgressChangedListener? = null
    private var maxProgressAnimator: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null

    private var useGradient = true
    private var gradientStartColor = Color.parseColor("#33AAF0DF")
    private var gradientEndColor = Color.parseColor("#AAF0DF")
    private var gradientCenterColor = Color.parseColor("#8035DABC") // Màu giữa (optional)
    private var gradientType = GradientType.SWEEP

    init {
        setupAttributes(attrs)
        setupPaints()
    }

    /**
     * With no attributes every field keeps its default above, and any absent attribute also falls
     * back to that default. expandMultiplier read here skips the setter's 1.1 clamp.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(it, R.styleable.CircleProgressView, 0, 0)

            strokeWidth = typedArray.getDimension(R.styleable.CircleProgressView_strokeWidth, strokeWidth)
            progressColor = typedArray.getColor(R.styleable.CircleProgressView_progressColor, progressColor)
            backgroundColor = typedArray.getColor(R.styleable.CircleProgressView_backgroundColor, backgroundColor)
            textColor = typedArray.getColor(R.styleable.CircleProgressView_textColor, textColor)
            subTextColor = typedArray.getColor(R.styleable.CircleProgressView_subTextColor, subTextColor)
            maxProgress = typedArray.getFloat(R.styleable.CircleProgressView_maxProgress, maxProgress)
            currentProgress = typedArray.getFloat(R.styleable.CircleProgressView_progress, currentProgress)
            mainText = typedArray.getString(R.styleable.CircleProgressView_mainText) ?: ""
            subText = typedArray.getString(R.styleable.CircleProgressView_subText) ?: ""

            // Các thuộc tính cho auto expand
            autoExpandMax = typedArray.getBoolean(R.styleable.CircleProgressView_autoExpandMax, autoExpandMax)
            expandMultiplier = typedArray.getFloat(R.styleable.CircleProgressView_expandMultiplier, expandMultiplier)

            useGradient = typedArray.getBoolean(R.styleable.CircleProgressView_useGradient, useGradient)
            gradientStartColor = typedArray.getColor(R.styleable.CircleProgressView_gradientStartColor, gradientStartColor)
            gradientEndColor = typedArray.getColor(R.styleable.CircleProgressView_gradientEndColor, gradientEndColor)
            gradientCenterColor = typedArray.getColor(R.styleable.CircleProgressView_gradientCenterColor, gradientCenterColor)

            // 0 means linear, 1 sweep and 2 radial. A missing attribute reads as 1, and any other
            // number also gives sweep.
            val gradientTypeValue = typedArray.getInt(R.styleable.CircleProgressView_gradientType, 1)
            gradientType = when (gradientTypeValue) {
                0 -> GradientType.LINEAR
                1 -> GradientType.SWEEP
                2 -> GradientType.RADIAL
                else -> GradientType.SWEEP
            }

            typedArray.recycle()
        }
        // Starting the drawn value at the target shows a progress set in XML at once, with no
        // animation from zero.
        animatedProgress = currentProgress
    }

    /**
     * Runs once from init, after the attributes are read. The colour setters later update both the
     * field and the paint.
     */
    private fun setupPaints() {
        backgroundPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@CircleProgressView.strokeWidth
            color = backgroundColor
            strokeCap = Paint.Cap.ROUND
        }

        progressPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@CircleProgressView.strokeWidth
            color = progressColor
            strokeCap = Paint.Cap.ROUND
        }

        textPaint.apply {
            color = textColor
            textAlign = Paint.Align.CENTER
            textSize = 40f
            typeface = Typeface.DEFAULT_BOLD
        }

        subTextPaint.apply {
            color = subTextColor
            textAlign = Paint.Align.CENTER
            textSize = 32f
            typeface = Typeface.DEFAULT
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredSize = 300 // Kích thước mặc định
        // resolveSize gives the exact size when the parent fixes it, or at most 300 otherwise. The
        // smaller side wins, so 400 by 250 becomes 250 by 250.
        val widthSize = resolveSize(desiredSize, widthMeasureSpec)
        val heightSize = resolveSize(desiredSize, heightMeasureSpec)

        // Đảm bảo view luôn là hình vuông
        val size = minOf(widthSize, heightSize)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        // Half the stroke lies on each side of the radius, so subtracting the full stroke keeps it
        // inside the view. A 300 px view with a 20 px stroke gives radius 140, reaching 150 at the
        // outer edge.
        val radius = (minOf(width, height) - strokeWidth) / 2f

        // Setup gradient cho progress paint
        setupGradient(centerX, centerY, radius)

        // Vẽ vòng tròn nền
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        // Vẽ vòng progress với animation
        if (animatedProgress > 0f) {
            // The sweep is the share of max in degrees, so 50 of 100 gives 180. Drawing starts at
            // -90 degrees, the top of the ring, and runs clockwise.
            val sweepAngle = (animatedProgress / maxProgress) * 360f
            val oval = RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
            )
            canvas.drawArc(oval, -90f, sweepAngle, false, progressPaint)
        }

        if (mainText.isNotEmpty()) {
            val textBounds = Rect()
            textPaint.getTextBounds(mainText, 0, mainText.length, textBounds)
            val textY = centerY - textBounds.height() / 2f - 10f
            canvas.drawText(mainText, centerX, textY, textPaint)
        }

        if (subText.isNotEmpty()) {
            val subTextY = centerY + 30f
            canvas.drawText(subText, centerX, subTextY, subTextPaint)
        }
    }

    /**
     * Rebuilt on every draw so the shader follows the current centre, radius and gradient
     * settings. While a shader is set, setProgressColor's paint colour does not decide the arc
     * colour.
     */
    private fun setupGradient(centerX: Float, centerY: Float, radius: Float) {
        if (!useGradient) {
            progressPaint.shader = null
            return
        }

        val shader = when (gradientType) {
            GradientType.LINEAR -> {
                LinearGradient(
                    centerX - radius, centerY,
                    centerX + radius, centerY,
                    intArrayOf(gradientStartColor, gradientCenterColor, gradientEndColor),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
                )
            }
            GradientType.SWEEP -> {
                // Sweep positions count clockwise from 3 o'clock, so the arc's start at the top
                // falls on the 0.75 stop. Repeating the start colour at 1 closes the ring without
                // a seam.
                SweepGradient(
                    centerX, centerY,
                    intArrayOf(
                        gradientStartColor,    // 0° - bắt đầu
                        gradientCenterColor,   // 180° - giữa
                        gradientEndColor,      // 270° - màu cuối
                        gradientStartColor     // 360° - quay về màu bắt đầu (tạo vòng tròn liền mạch)
                    ),
                    floatArrayOf(0f, 0.5f, 0.75f, 1f),
                )
            }
            GradientType.RADIAL -> {
                RadialGradient(
                    centerX, centerY, radius,
                    intArrayOf(gradientStartColor, gradientCenterColor, gradientEndColor),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
                )
            }
        }

        progressPaint.shader = shader
    }

    fun setUseGradient(useGradient: Boolean) {
        this.useGradient = useGradient
        invalidate()
    }

    fun setGradientColors(startColor: Int, centerColor: Int, endColor: Int) {
        gradientStartColor = startColor
        gradientCenterColor = centerColor
        gradientEndColor = endColor
        invalidate()
    }

    fun setGradientType(type: GradientType) {
        gradientType = type
        invalidate()
    }

    /**
     * Adds to the stored target, not the drawn value. So 80 plus 50 targets 130 even while the arc
     * still shows 60.
     */
    fun addProgress(additionalProgress: Float, animate: Boolean = true) {
        val newProgress = currentProgress + additionalProgress

        // The max grows only when the new total passes it. With autoExpandMax off, progress may
        // exceed max and the arc covers the full ring. The listener gets the old max and the final
        // target max.
        if (autoExpandMax && newProgress > maxProgress) {
            val newMaxProgress = calculateNewMaxProgress(newProgress)
            animateMaxProgress(maxProgress, newMaxProgress)

            // Callback về max mới
            onMaxProgressChangedListener?.onMaxProgressChanged(maxProgress, newMaxProgress)
        }

        setProgress(newProgress, animate)
    }

    /**
     * With max 100 and multiplier 1.5, a target of 120 gives 150. From addProgress the first
     * branch never applies, since addProgress calls this only when the target exceeds max.
     */
    private fun calculateNewMaxProgress(targetProgress: Float): Float {
        return when {
            // Nếu chưa vượt quá max
            targetProgress <= maxProgress -> maxProgress

            // Nếu vẫn trong mức mở rộng hợp lý
            targetProgress <= maxProgress * expandMultiplier ->
                maxProgress * expandMultiplier

            // Nếu vượt quá quá nhiều, tính toán max phù hợp
            else -> {
                // Rounds up to a whole multiple of the current max. A target of 320 over max 100
                // gives ceil(3.2) = 4, so the new max is 400.
                val multipliers = ceil(targetProgress / maxProgress).toInt()
                maxProgress * multipliers
            }
        }
    }

    /**
     * Cancelling first stops an earlier expansion from writing into maxProgress during this one.
     * The animation lasts 800 ms and slows towards its end.
     */
    private fun animateMaxProgress(from: Float, to: Float) {
        maxProgressAnimator?.cancel()

        maxProgressAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = 800
            interpolator = DecelerateInterpolator()

            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Float
                this@CircleProgressView.maxProgress = animatedValue

                // Update subtext nếu nó hiển thị maxProgress
                if (subText.contains("points") || subText.contains("điểm")) {
                    // Only a subtext containing those words is replaced, with the animated max
                    // grouped by the default locale, e.g. "1,500 points".
                    setSubText("${formatWithCommas(maxProgress.toInt())} points")
                }

                invalidate()
            }

            start()
        }
    }

    fun setAutoExpandMax(autoExpand: Boolean) {
        autoExpandMax = autoExpand
    }

    fun setExpandMultiplier(multiplier: Float) {
        // Values under 1.1 become 1.1, so an expansion grows max by at least ten percent.
        expandMultiplier = multiplier.coerceAtLeast(1.1f)
    }

    fun setOnMaxProgressChangedListener(listener: OnMaxProgressChangedListener?) {
        onMaxProgressChangedListener = listener
    }

    /**
     * Negative values become 0. With animation the arc starts from its current drawn value, so an
     * interrupted animation continues without a jump.
     */
    fun setProgress(progress: Float, animate: Boolean = true) {
        val targetProgress = progress.coerceAtLeast(0f)

        if (animate) {
            animateProgress(animatedProgress, targetProgress)
        } else {
            progressAnimator?.cancel()
            currentProgress = targetProgress
            animatedProgress = targetProgress
            invalidate()
        }

        // The target is stored at once in both branches, so getCurrentProgress and addProgress see
        // it while the arc is still moving.
        currentProgress = targetProgress
    }

    /**
     * Cancels any running expansion so its next frame cannot overwrite this value. The listener is
     * told even when the max is unchanged.
     */
    fun setMaxProgress(max: Float) {
        maxProgressAnimator?.cancel()
        val oldMax = maxProgress
        maxProgress = max

        onMaxProgressChangedListener?.onMaxProgressChanged(oldMax, max)

        invalidate()
    }

    fun getMaxProgress(): Float = maxProgress

    fun setMainText(text: String) {
        mainText = text
        invalidate()
    }

    fun setSubText(text: String) {
        subText = text
        invalidate()
    }

    fun setProgressColor(progressColor: Int) {
        this.progressColor = progressColor
        progressPaint.color = progressColor
        invalidate()
    }

    fun setBackgroundProgressColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
        backgroundPaint.color = backgroundColor
        invalidate()
    }

    fun getCurrentProgress(): Float = currentProgress

    /**
     * Based on the target, not the drawn arc: 75 of max 150 gives 50. A max of zero or less gives
     * 0.
     */
    fun getProgressPercentage(): Float = if (maxProgress > 0) {
        (currentProgress / maxProgress) * 100f
    } else 0f
    private fun animateProgress(from: Float, to: Float) {
        progressAnimator?.cancel()

        progressAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()

            addUpdateListener { animator ->
                animatedProgress = animator.animatedValue as Float
                invalidate()
            }

            start()
        }
    }

    /**
     * Stops both animators so their listeners stop writing fields and invalidating a view that has
     * left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        progressAnimator?.cancel()

        maxProgressAnimator?.cancel()
    }

    private fun formatWithCommas(value: Int): String {
        return String.format("%,d", value)
    }
}
