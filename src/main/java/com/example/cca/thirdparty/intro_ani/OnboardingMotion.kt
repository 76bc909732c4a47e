package com.example.cca.thirdparty.intro_ani

import android.content.Context
import android.provider.Settings
import android.util.TypedValue
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/**
 * Durations here are base milliseconds; callers scale them by device tier through dur().
 */
object OnboardingMotion {

    // Shared easing curves
    val emphasized: Interpolator = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)       // strong ease-out, heroes
    val emphasizedDecelerate: Interpolator = PathInterpolator(0.05f, 0.7f, 0.1f, 1.0f) // settle / deep decel
    val standard: Interpolator = PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)         // small UI motion

    // Base durations/offsets before device-tier scaling via [dur]
    const val INSTANT = 120L
    const val SHORT = 240L
    const val MEDIUM = 480L
    const val LONG = 640L
    const val HERO = 760L
    const val SCAN = 360L
    const val SEARCH_TYPE = 520L
    /**
     * Reveals use multiples of this: 2 * 90 = 180 ms for the second item after the first.
     */
    const val STAGGER = 90L
    const val STAGGER_TIGHT = 60L

    /**
     * These are dp values. At density 2.0, 40 dp becomes 80 px.
     */
    private const val RISE_DP = 40f
    private const val DETAIL_RISE_DP = 12f   // subtle settle for detail reveals

    /** 40dp rise distance, resolved against display density. */
    fun riseDistance(context: Context): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            RISE_DP,
            context.resources.displayMetrics
        )

    /** Smaller settle distance for detail/word reveals so text lands without drifting. */
    fun detailRiseDistance(context: Context): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            DETAIL_RISE_DP,
            context.resources.displayMetrics
        )

    /** Scale a target duration by device tier. */
    fun dur(context: Context, base: Long): Long = DevicePerformanceUtil.getDuration(context, base)

    /** True when the system animator duration scale is 0 (animations turned off). */
    fun animationsDisabled(context: Context): Boolean =
        try {
            // A missing setting reads as 1, meaning enabled. Only an explicit 0 counts as
            // disabled.
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            ) == 0f
        } catch (_: Exception) {
            // If the setting cannot be read, animations stay on.
            false
        }
}
