/*
 * Drives a chat-list row that shows a loading label and animates it in two ways. The dots after
 * the label cycle from one to three every 400 ms, and a bright band sweeps across the text. bind
 * sets the row's height and top margin, then updateLoadingState restarts both animations for the
 * chosen state. The dot loop runs on a main-thread Handler, and the sweep is a ValueAnimator that
 * replaces the text paint's shader on each frame. onViewRecycled must be called to stop both loops
 * when the row leaves the list.
 */
package com.example.cca.views.new_chat.adapter.view_holders

import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemNewChatLoadingBinding
import com.example.cca.model.database_model.LoadingState
import com.example.cca.thirdparty.getDp

class ItemLoadingViewHolder(val binding: ItemNewChatLoadingBinding) : RecyclerView.ViewHolder(binding.root) {
    private var dotCount = 0
    private var isAnimating = false
    private var sweepAnimator: ValueAnimator? = null
    /**
     * Every stop raises this value. A deferred sweep start compares its captured copy with it and
     * quits if they differ.
     */
    private var sweepGeneration = 0
    private var currentState: LoadingState = LoadingState.SENDING
    private val maxDots = 3
    private val handler = Handler(Looper.getMainLooper())
    private val dotAnimationRunnable = object : Runnable {
        override fun run() {
            // After stopDotAnimation clears the flag, a tick that still runs ends here and does
            // not repost itself.
            if (!isAnimating) return
            // This gives 1, 2, 3, 1 and so on. From 0 it gives 1, and from 3 it gives 0 + 1 = 1.
            dotCount = (dotCount % maxDots) + 1
            val dots = ".".repeat(dotCount)
            val baseText = getBaseText(currentState)
            binding.tvLoadingState.text = "$baseText$dots"
            handler.postDelayed(this, 400L)
        }
    }

    fun bind(heightNew: Int, loadingState: LoadingState = LoadingState.SENDING) {
        // Heights at or below 40 dp fall back to WRAP_CONTENT, so a heightNew of 0 gives a
        // wrap-content row.
        val h = if (heightNew > 40.getDp()) heightNew else LinearLayout.LayoutParams.WRAP_CONTENT
        Log.d("HeightDebug", "[4a] LoadingVH.bind: heightNew=$heightNew px, actualHeight=$h, topMargin=${16.getDp()}, state=$loadingState")
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            h
        ).apply {
            topMargin = 16.getDp()
        }
        updateLoadingState(loadingState)
    }

    fun updateLoadingState(loadingState: LoadingState) {
        // The state is stored before the loops restart, so the first dot tick reads the new
        // state's label.
        currentState = loadingState
        startDotAnimation()
        startSweepFadeAnimation()
    }

    private fun getBaseText(state: LoadingState): String {
        val ctx = binding.root.context
        return when (state) {
            LoadingState.SENDING -> ctx.getString(R.string.loading_sending)
            LoadingState.THINKING -> ctx.getString(R.string.loading_thinking)
        }
    }

    private fun startDotAnimation() {
        // Any pending tick is removed first, so the same runnable is never queued twice.
        stopDotAnimation()
        isAnimating = true
        dotCount = 0
        // post runs the first tick on the next main-loop pass instead of after a 400 ms wait.
        handler.post(dotAnimationRunnable)
    }

    private fun stopDotAnimation() {
        isAnimating = false
        handler.removeCallbacks(dotAnimationRunnable)
    }

    private fun startSweepFadeAnimation() {
        stopSweepFadeAnimation()
        val tv = binding.tvLoadingState
        val colorStrong = ContextCompat.getColor(tv.context, R.color.title_color)
        // 77 out of 255 is the alpha used at both edges of the band.
        val colorFaint = ColorUtils.setAlphaComponent(colorStrong, 77) // 0.3 alpha (~30%)
        val sweepRatio = 0.3f
        val generation = sweepGeneration

        // This block is queued after the first dot tick, so the text it measures already holds the
        // new label.
        tv.post {
            // A newer start or a stop since this was posted makes this run obsolete.
            if (generation != sweepGeneration) return@post
            val textWidth = tv.paint.measureText(tv.text.toString())
            // Empty text measures 0, and in that case no animator starts.
            if (textWidth <= 0f) return@post
            val sweepWidth = sweepRatio * textWidth

            // The band centre moves from two band widths left of the text to one band width past
            // its right end. For example, a text width of 100 gives a sweepWidth of 30 and a range
            // of -60 to 130. Each 1800 ms pass therefore begins and ends with the band off the
            // text.
            sweepAnimator = ValueAnimator.ofFloat(-sweepWidth * 2, textWidth + sweepWidth).apply {
                duration = 1800L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener { anim ->
                    val pos = anim.animatedValue as Float
                    // The gradient spans the centre plus or minus sweepWidth, strong in the middle
                    // and faint at both ends. CLAMP keeps the faint colour outside the band.
                    val leftX = pos - sweepWidth
                    val rightX = pos + sweepWidth
                    val shader = LinearGradient(
                        leftX, 0f,
                        rightX, 0f,
                        intArrayOf(colorFaint, colorStrong, colorFaint),
                        floatArrayOf(0f, 0.5f, 1f),
                        Shader.TileMode.CLAMP
                    )
                    tv.paint.shader = shader
                    // Setting a shader on the paint does not redraw the view, so the view is
                    // redrawn explicitly.
                    tv.invalidate()
                }
            }
            sweepAnimator?.start()
        }
    }

    private fun stopSweepFadeAnimation() {
        // Raising the value makes any tv.post block that has not yet run return without starting.
        sweepGeneration++
        sweepAnimator?.cancel()
        sweepAnimator = null
        // Clearing the shader restores the plain text colour.
        binding.tvLoadingState.paint.shader = null
        binding.tvLoadingState.invalidate()
    }

    /**
     * Without this call, the Handler loop and the animator would keep updating this view after it
     * is recycled.
     */
    fun onViewRecycled() {
        stopDotAnimation()
        stopSweepFadeAnimation()
    }
}
