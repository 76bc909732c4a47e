@file:JvmName("OnboardingMotionKt")

package com.example.cca.thirdparty.intro_ani

import android.view.View

/**
 * Fade + slide-up ("rise") reveal for element-wise stagger entrances.
 * Replaces alpha-only fades so text feels like it rises into place.
 *
 * @param delayMs stagger delay before the rise starts.
 * @param withScale also zooms up to 1.0 from 0.96 for hero elements.
 * @param distance vertical travel; defaults to 40dp ([OnboardingMotion.riseDistance]).
 */
fun View.revealRise(
    delayMs: Long = 0L,
    withScale: Boolean = false,
    distance: Float = OnboardingMotion.riseDistance(context)
) {
    // Cancelling first means a repeated call restarts from hidden, instead of letting an earlier
    // delayed run finish on top of it.
    animate().cancel()

    // Animations disabled system-wide → show fully visible, no work.
    if (OnboardingMotion.animationsDisabled(context)) {
        alpha = 1f; translationY = 0f
        scaleX = 1f; scaleY = 1f
        return
    }

    // Alpha is set to 0 right away, before the delay, so the view stays hidden while it waits for
    // its stagger slot.
    alpha = 0f

    // Low-end: fade only — no translate/scale work on the GPU.
    if (DevicePerformanceUtil.isLowEndDevice(context)) {
        // On this path translationY and scale are left as they are.
        animate()
            .alpha(1f)
            .setDuration(OnboardingMotion.dur(context, OnboardingMotion.MEDIUM))
            .setStartDelay(delayMs)
            .start()
        return
    }

    translationY = distance
    if (withScale) {
        scaleX = 0.96f
        scaleY = 0.96f
    }

    // withLayer keeps a hardware layer only while this animation runs.
    animate()
        .withLayer()
        .alpha(1f)
        .translationY(0f)
        .apply { if (withScale) scaleX(1f).scaleY(1f) }
        .setDuration(OnboardingMotion.dur(context, OnboardingMotion.MEDIUM))
        .setStartDelay(delayMs)
        .setInterpolator(OnboardingMotion.emphasized)
        .start()
}
