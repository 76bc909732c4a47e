package com.example.cca.thirdparty.intro_ani

import android.view.View

/**
 * Entrance animations for Onboarding 5 (reviews): title, subtitle, then the
 * review cards stagger in. Honors reduced motion + device tier via the shared helper.
 */
class Onboarding5Transition {
    fun animateReviews(tvTitle: View, tvSubtitle: View, reviewCards: List<View>) {
        tvTitle.revealRise()
        tvSubtitle.revealRise(delayMs = OnboardingMotion.STAGGER)
        // Card i waits (2 + i) * STAGGER, so card 0 starts at 180 ms and card 2 at 360 ms, always
        // after the subtitle.
        reviewCards.forEachIndexed { i, card ->
            card.revealRise(delayMs = OnboardingMotion.STAGGER * 2 + i * OnboardingMotion.STAGGER)
        }
    }
}
