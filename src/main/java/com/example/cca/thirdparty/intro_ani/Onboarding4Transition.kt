package com.example.cca.thirdparty.intro_ani

import android.view.View

/**
 * Calm entrance animations for Onboarding 4: the image grid + copy text.
 * Grid "eases in", title then subtitle rise. All honor reduced motion + device
 * tier via the shared helpers.
 */
class Onboarding4Transition {

    /**
     * Ease the image grid in, then reveal title and subtitle on small stagger.
     * Only the grid container fades/scales; its children are left untouched.
     */
    fun animateImageGrid(containerImageGrid: View, tvTitle: View, tvSubtitle: View) {
        val context = containerImageGrid.context

        // With the system animator scale at 0, all three views are forced to their resting state
        // so none stays hidden or offset from an earlier run.
        if (OnboardingMotion.animationsDisabled(context)) {
            listOf(containerImageGrid, tvTitle, tvSubtitle).forEach {
                it.alpha = 1f
                it.translationY = 0f
                it.scaleX = 1f
                it.scaleY = 1f
            }
            return
        }

        // The grid starts invisible. Low-end devices only fade it; other devices also grow it from
        // 0.9 to 1.
        containerImageGrid.alpha = 0f
        if (DevicePerformanceUtil.isLowEndDevice(context)) {
            containerImageGrid.animate()
                .alpha(1f)
                .setDuration(OnboardingMotion.dur(context, OnboardingMotion.MEDIUM))
                .start()
        } else {
            containerImageGrid.scaleX = 0.9f
            containerImageGrid.scaleY = 0.9f
            containerImageGrid.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(OnboardingMotion.dur(context, OnboardingMotion.HERO))
                .setInterpolator(OnboardingMotion.emphasized)
                .start()
        }

        // Both delays count from when the grid starts, not when it ends: the title starts at 90 ms
        // and the subtitle at 180 ms.
        tvTitle.revealRise(delayMs = OnboardingMotion.STAGGER)
        tvSubtitle.revealRise(delayMs = OnboardingMotion.STAGGER * 2)
    }
}
