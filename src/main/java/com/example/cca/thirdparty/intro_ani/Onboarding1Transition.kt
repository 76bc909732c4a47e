/*
 * Plays the first onboarding page's entrance: with animations disabled every view snaps to its
 * final state; otherwise the icon container animates by device class and the two texts follow,
 * staggered.
 */
package com.example.cca.thirdparty.intro_ani

import android.view.View

/**
 * First onboarding page transition:
 *  - Container is shown immediately
 *  - Icon fades in (and scales up on non-low-end devices)
 *  - Texts rise up + fade in
 */
class Onboarding1Transition {

    fun animateContent(
        llContent: View,
        flIconContainer: View,
        tvAnsweredCount: View,
        tvTitle: View
    ) {
        val context = llContent.context

        // Forcing all four views to full opacity, no offset and unit scale shows the finished page
        // instantly.
        if (OnboardingMotion.animationsDisabled(context)) {
            listOf(llContent, flIconContainer, tvAnsweredCount, tvTitle).forEach { view ->
                view.alpha = 1f
                view.translationY = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
            return
        }

        llContent.alpha = 1f
        flIconContainer.alpha = 1f

        // The icon starts transparent, so the animation fades it from 0 to 1.
        flIconContainer.alpha = 0f

        if (DevicePerformanceUtil.isLowEndDevice(context)) {
            flIconContainer.animate()
                .alpha(1f)
                .setDuration(OnboardingMotion.dur(context, 480))
                .start()
        } else {
            // Width starts at 84% and height at 94%, so the icon widens more than it heightens as
            // it grows.
            flIconContainer.scaleX = 0.84f
            flIconContainer.scaleY = 0.94f
            flIconContainer.animate()
                .alpha(1f)
                .scaleX(1f).scaleY(1f)
                .setDuration(OnboardingMotion.dur(context, 760))
                .setInterpolator(OnboardingMotion.emphasized)
                .start()
        }

        val distance = OnboardingMotion.detailRiseDistance(context)
        // Delays of 90 and 180 ms stagger the texts over one shared rise distance.
        tvAnsweredCount.revealRise(delayMs = 90, distance = distance)
        tvTitle.revealRise(delayMs = 180, distance = distance)
    }
}
