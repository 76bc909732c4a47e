/*
 * Plays a staged entrance for four sample images and two overlay cards, choosing a lighter or
 * fuller version once per instance by device tier. startFantasticSpaceTransition first puts every
 * view into its hidden start pose. On low-end devices it then fades the images in and posts a
 * plain overlay fade. Otherwise it runs a five-property AnimatorSet per image, then posts a
 * Runnable that brings in the overlays and starts endless float and shimmer loops. Those loops and
 * the pending Runnable are kept in fields, and the loops repeat until stopAllAnimations cancels
 * them.
 */
package com.example.cca.thirdparty.intro_ani

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Handles entrance animations for the onboarding image grid.
 * Performance-optimized with device detection and simplified animations for low-end devices.
 */
class OnboardingImageGridAnimator(
    private val imgSampleCat: View,
    private val imgSampleElf: View,
    private val imgSampleFire: View,
    private val imgSampleAstronaut: View,
    private val cardOverlay1: View,
    private val cardOverlay2: View
) {
    
    // Performance settings - cached once per instance to avoid repeated device checks
    private val isLowEnd: Boolean by lazy {
        // Read lazily from imgSampleCat's context on first access, so hideAllViews, the timing
        // getters and both paths all see one answer for this instance's lifetime.
        DevicePerformanceUtil.isLowEndDevice(imgSampleCat.context)
    }
    
    /**
     * Holds only the infinite float and shimmer animators; the one-shot entrance animators are not
     * stored.
     */
    private val loopingAnimators = mutableListOf<ObjectAnimator>()
    /**
     * Set only on the full path, so stopAllAnimations can remove the posted overlay start from
     * cardOverlay1's queue if it has not run yet.
     */
    private var pendingOverlayStart: Runnable? = null

    private val durationFast get() = if (isLowEnd) 250L else 600L
    /**
     * durationMedium times every image entrance and, with delayStagger, the overlay post delay, so
     * changing either shifts when the overlays arrive.
     */
    private val durationMedium get() = if (isLowEnd) 300L else 700L
    private val delayStagger get() = if (isLowEnd) 80L else 150L

    fun startFantasticSpaceTransition() {
        // Must run before either path: the low-end path animates alpha only and relies on the zero
        // alpha set here, and the delayed full-path images would otherwise sit visible at full
        // size until their animators start.
        hideAllViews()
        
        if (isLowEnd) {
            // Images start at 0, 80, 160 and 240 ms and each fades for 300 ms, so the last ends at
            // 540 ms, before the overlay fade posted at 620 ms.
            startSimpleTransition()
        } else {
            startFullTransition()
        }
    }
    
    /**
     * Simplified transition for low-end devices.
     * Shorter durations, simpler easing, no overshoot.
     */
    private fun startSimpleTransition() {
        // Step 1: Simple fade-in for images (no rotation, no overshoot)
        listOf(imgSampleCat, imgSampleElf, imgSampleFire, imgSampleAstronaut)
            .forEachIndexed { index, view ->
                view.animate()
                    .alpha(1f)
                    .setDuration(durationMedium) // 300ms on low-end
                    .setStartDelay(index * 80L)
                    .start()
            }
        
        // Step 2: Show overlays faster
        cardOverlay1.postDelayed({ showOverlayCardsSimple() }, 620L)
    }
    
    /**
     * Full premium animations for capable devices.
     */
    private fun startFullTransition() {
        // Step 1: Fantastic entrance animations
        listOf(
            createImageAppearAnimation(imgSampleCat, 0),
            createImageAppearAnimation(imgSampleElf, delayStagger),
            createImageAppearAnimation(imgSampleFire, delayStagger * 2),
            createImageAppearAnimation(imgSampleAstronaut, delayStagger * 3)
        ).forEach { it.start() }

        // Step 2: Gentle overlay entrance
        pendingOverlayStart = Runnable {
            // Runs after 700 + 150 × 4 = 1300 ms on capable devices; the last image starts at 450
            // ms and ends at 1150 ms, so overlays follow a settled grid.
            showOverlayCards()
            // The floats start from translationY 0, which is where the entrances leave each image,
            // so the loops begin without a jump.
            startContinuousFloatingAnimation()
        }.also { cardOverlay1.postDelayed(it, durationMedium + (delayStagger * 4)) }
    }

    /**
     * Hide all views initially with appropriate initial states.
     */
    private fun hideAllViews() {
        // The transforms set here equal the first keyframes in createImageAppearAnimation (scale
        // 0.3, translationY 100, rotationY 15), so the start pose and the animation agree.
        listOf(imgSampleCat, imgSampleElf, imgSampleFire, imgSampleAstronaut).forEach { view ->
            view.alpha = 0f
            if (!isLowEnd) {
                // Only set transforms on capable devices
                view.scaleX = 0.3f
                view.scaleY = 0.3f
                view.translationY = 100f
                view.rotationY = 15f
            }
        }

        // Overlays are hidden by alpha only; the show methods set VISIBLE, so a card that was
        // INVISIBLE or GONE in the layout also appears.
        cardOverlay1.alpha = 0f
        cardOverlay2.alpha = 0f
        
        if (!isLowEnd) {
            // These values must match the start values in showOverlayCards (scale 0.8,
            // translationX −50 and +50) or the cards jump when their animators begin.
            cardOverlay1.scaleX = 0.8f
            cardOverlay1.scaleY = 0.8f
            cardOverlay1.translationX = -50f

            cardOverlay2.scaleX = 0.8f
            cardOverlay2.scaleY = 0.8f
            cardOverlay2.translationX = 50f
        }
    }

    /**
     * Create fantastic image appearance animation with premium easing.
     * Only used on capable devices.
     */
    private fun createImageAppearAnimation(view: View, delay: Long): AnimatorSet {
        // Three values make two equal keyframe spans: alpha reaches 0.3 halfway through, scale
        // peaks at 1.05 and translationY rises to −10 before all settle, and all five animators
        // share durationMedium so they finish together.
        val alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 0.3f, 1f).apply {
            duration = durationMedium
            interpolator = AccelerateDecelerateInterpolator()
        }

        val scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.3f, 1.05f, 1f).apply {
            duration = durationMedium
            interpolator = OvershootInterpolator(0.8f)
        }

        val scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.3f, 1.05f, 1f).apply {
            duration = durationMedium
            interpolator = OvershootInterpolator(0.8f)
        }

        val translateAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 100f, -10f, 0f).apply {
            duration = durationMedium
            interpolator = FastOutSlowInInterpolator()
        }

        val rotateAnim = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 15f, 0f).apply {
            duration = durationMedium
            interpolator = AccelerateDecelerateInterpolator()
        }

        // The delay is on the set, so all five properties wait and then start as one.
        return AnimatorSet().apply {
            playTogether(alphaAnim, scaleXAnim, scaleYAnim, translateAnim, rotateAnim)
            startDelay = delay
        }
    }

    /**
     * Simplified overlay card animation for low-end devices.
     * Simple fade only - no scale/translate.
     */
    private fun showOverlayCardsSimple() {
        cardOverlay1.visibility = View.VISIBLE
        cardOverlay2.visibility = View.VISIBLE
        
        // Simple fade - minimal GPU work
        cardOverlay1.animate()
            .alpha(1f)
            .setDuration(250)
            .start()
            
        // Card 2 trails card 1 by 50 ms, and both fades finish within 300 ms.
        cardOverlay2.animate()
            .alpha(1f)
            .setDuration(250)
            .setStartDelay(50)
            .start()
    }
    
    /**
     * Gentle overlay card entrance with premium easing.
     * Only used on capable devices.
     */
    private fun showOverlayCards() {
        cardOverlay1.visibility = View.VISIBLE
        cardOverlay2.visibility = View.VISIBLE

        // Card 1 - gentle fade and slide
        AnimatorSet().apply {
            // Alpha and translation keep the animator's default accelerate-decelerate curve; only
            // scale uses overshoot.
            playTogether(
                ObjectAnimator.ofFloat(cardOverlay1, View.ALPHA, 0f, 1f).apply {
                    duration = 600
                },
                ObjectAnimator.ofFloat(cardOverlay1, View.SCALE_X, 0.8f, 1f).apply {
                    duration = 600
                    // OvershootInterpolator with its default tension carries the scale past 1
                    // before it settles at 1.
                    interpolator = OvershootInterpolator()
                },
                ObjectAnimator.ofFloat(cardOverlay1, View.SCALE_Y, 0.8f, 1f).apply {
                    duration = 600
                    interpolator = OvershootInterpolator()
                },
                ObjectAnimator.ofFloat(cardOverlay1, View.TRANSLATION_X, -50f, 0f).apply {
                    duration = 600
                }
            )
            start()
        }

        // Card 2 - staggered entrance
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(cardOverlay2, View.ALPHA, 0f, 1f).apply {
                    duration = 600
                },
                ObjectAnimator.ofFloat(cardOverlay2, View.SCALE_X, 0.8f, 1f).apply {
                    duration = 600
                    interpolator = OvershootInterpolator()
                },
                ObjectAnimator.ofFloat(cardOverlay2, View.SCALE_Y, 0.8f, 1f).apply {
                    duration = 600
                    interpolator = OvershootInterpolator()
                },
                ObjectAnimator.ofFloat(cardOverlay2, View.TRANSLATION_X, 50f, 0f).apply {
                    duration = 600
                }
            )
            // Card 2 starts 100 ms after card 1.
            startDelay = 100
            start()
        }
    }

    /**
     * Start continuous floating animation for all images.
     * Disabled on low-end devices to save battery and CPU.
     */
    private fun startContinuousFloatingAnimation() {
        // Only the full path calls this, after the overlays have begun.
        if (isLowEnd) {
            // On low-end devices, skip continuous floating - saves CPU/GPU
            return
        }
        
        // A negative amplitude floats up and a positive one floats down; the differing durations
        // (800–1200 ms) and start delays (0–600 ms) keep the four images out of step.
        createFloatingAnimation(imgSampleCat, -8f, 800, 0)
        createFloatingAnimation(imgSampleElf, 10f, 1000, 200)
        createFloatingAnimation(imgSampleFire, -12f, 1200, 400)
        createFloatingAnimation(imgSampleAstronaut, 8f, 1100, 600)

        // Each card dips to alpha 0.85 and back every 2 s, starting 100 and 300 ms after the
        // overlay entrance begins.
        createShimmerAnimation(cardOverlay1, 100)
        createShimmerAnimation(cardOverlay2, 300)
    }

    /**
     * Create individual floating animation.
     */
    private fun createFloatingAnimation(view: View, amplitude: Float, duration: Long, delay: Long) {
        // The keyframes start and end at 0, so RESTART repeats with no jump at the cycle seam.
        loopingAnimators += ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, amplitude, 0f).apply {
            this.duration = duration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = AccelerateDecelerateInterpolator()
            startDelay = delay
            start()
        }
    }

    /**
     * Create a shimmer effect animation for overlay cards.
     */
    private fun createShimmerAnimation(view: View, delay: Long) {
        loopingAnimators += ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.85f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = AccelerateDecelerateInterpolator()
            startDelay = delay
            start()
        }
    }

    /**
     * Stop all animations (useful for cleanup).
     */
    fun stopAllAnimations() {
        // Removing the callback first stops a late Runnable from starting new loops after cleanup.
        pendingOverlayStart?.let { cardOverlay1.removeCallbacks(it) }
        pendingOverlayStart = null
        // cancel leaves each view at whatever value it had reached.
        loopingAnimators.forEach { it.cancel() }
        loopingAnimators.clear()
        listOf(
            imgSampleCat, imgSampleElf, imgSampleFire, imgSampleAstronaut,
            cardOverlay1, cardOverlay2
        ).forEach { view ->
            view.animate().cancel()
            // animate().cancel() stops ViewPropertyAnimator work such as the low-end fades, and
            // clearAnimation drops any view Animation.
            view.clearAnimation()
        }
    }
}
