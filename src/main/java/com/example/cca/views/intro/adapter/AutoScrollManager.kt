/*
 * Scrolls a RecyclerView with a StaggeredGridLayoutManager slowly and endlessly downward, through
 * main-thread Handler posts and short ValueAnimators. Each step is posted after scrollIntervalMs
 * and animates scrollPixelsPerStep pixels. When that animator ends, it posts the next step. After
 * maxScrollPerCycle pixels the chain rests for pauseBetweenCycles, and near the bottom it jumps
 * back to the top instead. stopAutoScroll cancels whatever autoScrollRunnable and currentAnimator
 * hold, and isPaused blocks restarts until resumeAutoScroll clears it.
 */
package com.example.cca.views.intro.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class AutoScrollManager(
    private val recyclerView: RecyclerView
) {
    private val handler = Handler(Looper.getMainLooper())
    private var scrollIntervalMs = 20L
    private var scrollPixelsPerStep = 1
    private var isScrolling = false
    private var isPaused = false
    private var autoScrollRunnable: Runnable? = null
    private var currentAnimator: ValueAnimator? = null
    private var pauseBetweenCycles = 1500L
    private var totalScrolledInCycle = 0
    private var maxScrollPerCycle = 250

    fun configureForIntroScreen() {
        // These values give 250 one-pixel steps per cycle, each posted 15 ms apart with a 10 ms
        // animation, followed by a 1.5 s rest.
        scrollIntervalMs = 15L
        scrollPixelsPerStep = 1
        pauseBetweenCycles = 1500L
        maxScrollPerCycle = 250
    }

    fun startAutoScroll() {
        // A paused manager ignores start calls. Stopping first cancels any pending chain, so two
        // chains never run at once.
        if (isPaused) return

        stopAutoScroll()
        totalScrolledInCycle = 0

        // This delayed start is stored in autoScrollRunnable, so stopAutoScroll can cancel it.
        autoScrollRunnable = Runnable {
            if (!isPaused) {
                scheduleNextScroll()
            }
        }
        handler.postDelayed(autoScrollRunnable!!, 800)
    }

    fun stopAutoScroll() {
        autoScrollRunnable?.let { handler.removeCallbacks(it) }
        autoScrollRunnable = null

        currentAnimator?.removeAllListeners()
        currentAnimator?.cancel()
        currentAnimator = null

        isScrolling = false
    }

    fun pauseAutoScroll() {
        isPaused = true
        stopAutoScroll()
    }

    fun resumeAutoScroll() {
        isPaused = false
        startAutoScroll()
    }

    fun destroy() {
        stopAutoScroll()
        // Leaving isPaused set makes later startAutoScroll calls return early until
        // resumeAutoScroll clears it.
        isPaused = true
    }

    private fun scheduleNextScroll() {
        // isScrolling stays true while a step animates, so no second step is posted over it.
        if (isScrolling || isPaused) return

        autoScrollRunnable = Runnable {
            // A missing or empty adapter ends the chain here with nothing re-posted, until
            // startAutoScroll is called again.
            if (!isPaused && recyclerView.adapter != null && recyclerView.adapter!!.itemCount > 0) {
                performSmoothScroll()
            }
        }

        handler.postDelayed(autoScrollRunnable!!, scrollIntervalMs)
    }

    private fun performSmoothScroll() {
        val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return
        val adapter = recyclerView.adapter
        // Fewer than 8 items, or a different layout manager, also ends the chain silently.
        if (adapter == null || adapter.itemCount < 8) return

        if (totalScrolledInCycle >= maxScrollPerCycle) {
            // Pause before starting the next cycle
            autoScrollRunnable = Runnable {
                // The cycle pause is tracked too, so stopAutoScroll can cancel it.
                totalScrolledInCycle = 0
                if (!isPaused) scheduleNextScroll()
            }
            handler.postDelayed(autoScrollRunnable!!, pauseBetweenCycles)
            return
        }

        val scrollRange = recyclerView.computeVerticalScrollRange()
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        val maxScroll = scrollRange - recyclerView.height

        // Loop back once the next step would reach the bottom edge
        val isNearEnd = scrollOffset + scrollPixelsPerStep >= maxScroll - 15

        if (isNearEnd) {
            performSmoothLoopToTop()
        } else {
            performSmoothScrollDown()
        }
    }

    private fun performSmoothScrollDown() {
        if (isPaused) return

        isScrolling = true

        val animator = ValueAnimator.ofInt(0, scrollPixelsPerStep).apply {
            // With 15 ms intervals the animation lasts 10 ms. scrollIntervalMs must stay at least
            // 5, because ValueAnimator rejects a negative duration.
            duration = scrollIntervalMs - 5
            interpolator = LinearInterpolator()
        }

        var previousValue = 0

        animator.addUpdateListener { animation ->
            if (!animator.isPaused) {
                val currentValue = animation.animatedValue as Int
                // Scrolling by each frame's change adds up to exactly scrollPixelsPerStep; for
                // ofInt(0, 1), the single change from 0 to 1 scrolls 1 pixel.
                val delta = currentValue - previousValue

                if (delta > 0) {
                    recyclerView.scrollBy(0, delta)
                }

                previousValue = currentValue
            }
        }

        // stopAutoScroll detaches this listener before cancelling and clears isScrolling itself.
        animator.doOnEnd {
            isScrolling = false
            // The step counts toward the cycle rest only once its animation has ended.
            totalScrolledInCycle += scrollPixelsPerStep
            if (!animator.isPaused) {
                scheduleNextScroll()
            }
        }

        animator.start()
        currentAnimator = animator
    }

    private fun performSmoothLoopToTop() {
        if (isPaused) return

        isScrolling = true

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400L
        }

        animator.addUpdateListener { animation ->
            if (!animator.isPaused) {
                val progress = animation.animatedValue as Float

                // The 400 ms animator only delays the jump: the scroll to position 1 is issued on
                // the frame where progress reaches exactly 1.
                if (progress == 1f) {
                    recyclerView.smoothScrollToPosition(1)
                }
            }
        }

        animator.doOnEnd {
            isScrolling = false
            totalScrolledInCycle = 0

            autoScrollRunnable = Runnable {
                if (!isPaused) {
                    scheduleNextScroll()
                }
            }
            // After the jump the cycle count restarts from 0, and stepping resumes 200 ms later.
            handler.postDelayed(autoScrollRunnable!!, 200)
        }

        animator.start()
        currentAnimator = animator
    }

    // Helper function for animator end
    private fun ValueAnimator.doOnEnd(action: () -> Unit) {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) { action() }
            // End follows cancel, so the action runs once from onAnimationEnd.
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}
