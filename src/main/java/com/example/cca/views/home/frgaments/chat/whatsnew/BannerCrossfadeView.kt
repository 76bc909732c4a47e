/*
 * Shows a list of banner images one at a time, crossfading between two stacked ImageViews with a
 * label on top. setFrames resets all state and puts the first frame on imageA. scheduleNext posts
 * advanceRunnable on a main-looper handler after intervalMs, and advance fades the next frame in
 * on the upper layer, then hands the lower layer, the view and the new index to BannerEndAction.
 * isRunning blocks double scheduling and is cleared on new frames or detach.
 */
package com.example.cca.views.home.frgaments.chat.whatsnew

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import banner.BannerFrame
import com.example.cca.views.home.frgaments.chat.BannerEndAction
import fonts.FontLoader
import com.example.cca.R

class BannerCrossfadeView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Two image layers for the crossfade
    val imageA = ImageView(context)
    val imageB = ImageView(context)
    val labelView = TextView(context)

    // State
    var frames: List<BannerFrame> = emptyList()
    var autoPlay = true
    var loop = true
    var intervalMs = 2200L
    var fadeDurationMs = 450L
    var animated = true // when set, autoplay follows the system animator duration scale
    var showingImageB = true // when set, imageB receives the next frame
    var aspectWidth = 4
    var aspectHeight = 3
    /**
     * setFrames is the only place here that sets currentIndex; advance reads it but passes its new
     * index on instead of storing it.
     */
    var currentIndex = 0
    var isRunning = false

    private val handler = Handler(Looper.getMainLooper())
    val advanceRunnable = Runnable { advance() }

    init {
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        imageA.scaleType = ImageView.ScaleType.CENTER_CROP
        imageB.scaleType =
                ImageView.ScaleType.CENTER_CROP
        imageB.alpha = 0f // starts invisible
        addView(imageA, lp)
        addView(imageB, lp)

        // Frame label
        labelView.setTextColor(0xFFFFFFFF.toInt())
        labelView.textSize = 12f
        // dpToPx truncates, so at density 2.75 the 10 dp padding becomes 27 px.
        labelView.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4))
        labelView.setBackgroundResource(R.drawable.bg_wn_frame_label)
        runCatching { FontLoader.load(R.font.noto_sans_semibold, context) }
                .getOrNull()
                ?.let {
                    labelView.typeface = it
                }
        val labelLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.START
            setMargins(dpToPx(10), 0, 0, dpToPx(10))
        }
        addView(labelView, labelLp)
    }

    private fun setLabel(label: String) {
        // A blank label hides the view entirely rather than showing an empty background.
        if (label.isBlank()) {
            labelView.visibility = View.GONE
        } else {
            labelView.visibility = View.VISIBLE
            labelView.text = label
        }
    }

    // ── Public API ───────────────────────────────────────────────────────────

    fun setFrames(
            resIds: ArrayList<BannerFrame>,
            defaultIndex: Int,
            autoPlay: Boolean,
            loop: Boolean,
            intervalMs: Long,
            fadeDurationMs: Long,
            animated: Boolean
    ) {
        // Stopping first lets the later scheduleNext pass its isRunning guard. Cancelling both
        // fades keeps end actions from the old frames from running.
        isRunning = false
        handler.removeCallbacks(advanceRunnable)
        imageA.animate().cancel()
        imageB.animate().cancel()

        // Frames with imageRes 0 are dropped, so three frames with one 0 leave two.
        frames = resIds.filter { it.imageRes != 0 }
        this.autoPlay = autoPlay
        this.loop = loop
        // A requested interval of 300 ms becomes 600, and a negative fade duration becomes 0.
        this.intervalMs = intervalMs.coerceAtLeast(600L)
        this.fadeDurationMs = fadeDurationMs.coerceAtLeast(0L)
        this.animated = animated
        currentIndex = DEFAULT_INDEX
        showingImageB = true
        imageB.alpha = 0f
        imageA.alpha = 1f

        val first = frames.firstOrNull()
        if (first != null) {
            imageA.setImageResource(first.imageRes)
            setLabel(first.label)
        } else if (defaultIndex != 0) {
            imageA.setImageResource(defaultIndex)
            setLabel("")
        }

        if (isAttachedToWindow) scheduleNext()
    }


    fun setAspectRatio(ratio: String) {
        val parts = ratio.split(":")
        // "16:9" gives 16 and 9. A string such as "16x9", or one with a zero part, returns early
        // and leaves the ratio unchanged.
        val w = parts.getOrNull(0).orEmpty().trim().toIntOrNull() ?: return
        val h = parts.getOrNull(1).orEmpty().trim().toIntOrNull() ?: return
        if (w <= 0 || h <= 0) return
        aspectWidth = w
        aspectHeight = h
        requestLayout()
    }

    fun advance() {
        val fa = imageA
        val fb = imageB
        // Nothing happens unless a schedule is running and there are at least two frames.
        if (!isRunning || frames.size <= 1) return
        val next = (currentIndex + 1)
        // Example with three frames and currentIndex 2: next is 3. With loop it wraps to 0;
        // without loop the run stops and the last frame stays.
        if (next >= frames.size && !loop) {
            isRunning = false
            handler.removeCallbacks(advanceRunnable)
            return
        }
        val nextIndex = next % frames.size

        // When showingImageB is true, imageB becomes the incoming layer; the flag is not flipped
        // here.
        val topView = if (showingImageB) fb else fa
        val bottomView = if (showingImageB) fa else fb

        topView.setImageResource(frames[nextIndex].imageRes)
        topView.alpha = 0f

        topView.bringToFront()
        labelView.bringToFront()
        setLabel(frames[nextIndex].label)
        topView
                .animate()
                .alpha(1f)
                .setDuration(fadeDurationMs)
                .withEndAction(BannerEndAction(bottomView, this, nextIndex))
                .start()
    }

    // ── Scheduling ───────────────────────────────────────────────────────────

    fun scheduleNext() {
        if (isRunning) return
        // With animated set, autoplay stays off while system animations are disabled
        val shouldRun = frames.size > 1 &&
                autoPlay &&
                (!animated ||
                        runCatching {
                            // If the setting cannot be read, the scale is taken as 1, so autoplay
                            // may run.
                            Settings.Global.getFloat(
                                    context.contentResolver,
                                    Settings.Global.ANIMATOR_DURATION_SCALE,
                                    1f
                            )
                        }.getOrDefault(1f) != 0f)
        if (!shouldRun) return
        isRunning = true
        handler.postDelayed(advanceRunnable, intervalMs)
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleNext()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching removes the pending step and clears isRunning, so attaching again can restart
        // the schedule through scheduleNext.
        isRunning = false
        handler.removeCallbacks(advanceRunnable)
    }

    // ── Layout ───────────────────────────────────────────────────────────────

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        // Example: width 1080 at 4:3 gives 1080 * 3 / 4 = 810. The multiplication is done in Long
        // so large widths cannot overflow Int, and the children are measured exactly to this size.
        val h =
                if (aspectWidth > 0 && aspectHeight > 0 && w > 0) {
                    (w * aspectHeight.toLong() / aspectWidth).toInt()
                } else {
                    MeasureSpec.getSize(heightMeasureSpec)
                }
        measureChildren(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(w, h)
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    fun dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()
}
