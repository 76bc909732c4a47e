package com.example.cca.thirdparty.intro_ani

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.min
import kotlin.ranges.coerceIn

/**
 * Universal transformer for all onboarding pages.
 * Applies hardware-accelerated slide, fade and scale transitions to every page view.
 */
class OnboardingPageTransformer : ViewPager2.PageTransformer {

    // Cached device tier, calculated only once per transformer instance.
    private var isLowEnd: Boolean? = null

    /**
     * Position 0 is the centered page; -1 and 1 are one page to the left and right.
     */
    override fun transformPage(page: View, position: Float) {
        // Determine once if this is a low-end device based on the first page's context.
        if (isLowEnd == null) {
            // A null value means the tier has not been checked yet. After the first page it is
            // fixed.
            isLowEnd = DevicePerformanceUtil.isLowEndDevice(page.context)
        }

        val absPosition = abs(position)

        // Hardware layer only while the page is moving; none at rest or fully off-screen.
        if (position <= -1f || position >= 1f || position == 0f) {
            // Hardware layers are only kept while a page is between rest and one page away.
            page.setLayerType(View.LAYER_TYPE_NONE, null)
        } else if (page.layerType == View.LAYER_TYPE_NONE) {
            page.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // SLIDE EFFECT: Creates the side-to-side paging motion.
        page.translationX = -position * page.width

        if (isLowEnd == true) {
            // LOW-END PATH: Simplified for performance.
            // - Scale is not updated.
            // - Lighter alpha effect (0.5 at one page away instead of 0).
            page.alpha = 1f - (absPosition * 0.5f)
        } else {
            // HIGH-END PATH: full alpha depth effect (moves to 0) plus scale.
            page.alpha = (1f - absPosition).coerceIn(0f, 1f)

            // Shrink to 0.92 as the page moves one full position away.
            val fade = min(1f, absPosition)
            // For example, at position 0.5 the scale is 0.96. It stops at 0.92 from one page away
            // onward.
            val scale = 1f - (fade * 0.08f)

            page.scaleX = scale
            page.scaleY = scale
        }
    }
}
