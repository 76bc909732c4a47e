/*
 * Runs the sequence inside one coroutine: delay calls pace the steps while each
 * ViewPropertyAnimator runs on its own, so cancelling the coroutine stops the pacing but not
 * animations already started, and the finally block then snaps the views to their end state.
 */
package com.example.cca.thirdparty.intro_ani

import android.content.Context
import android.support.v4.media.session.b_2
import android.widget.LinearLayout
import androidx.compose.material.ripple.j_2
import databinding.OnboardingSearchInfoBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import com.example.cca.R

/** Types the search name, fades the search view out, pops the profile in, reveals the detail rows one by one and slides the bubble down. */
suspend fun CoroutineScope.animateProfile(
    ctx: Context,
    binding: OnboardingSearchInfoBinding,
    profileDetails: List<LinearLayout>,
    transition: OnboardingSearchInfoTransition
) {
    try {
        val searchName = ctx.getString(R.string.search_info_name_value)
        // Spreads about 520 ms over the name, clamped to 24–52 ms per character: 10 characters
        // give 52 ms, 30 give 24 ms; coerceAtLeast(1) keeps the division from hitting zero.
        val typeWaitMs = (520L / searchName.length.coerceAtLeast(1)).coerceIn(24L, 52L)
        delay(120.toLong())
        searchName.indices.forEach { i ->
            binding.tvSearchName.text = searchName.substring(0, i + 1)
            delay(typeWaitMs)
        }
        binding.layoutSearch.animate().alpha(0f).setDuration(120).setInterpolator(OnboardingMotion.fadeInterpolator).start()
        // Waits out the 120 ms search fade before the profile container is shown.
        delay(120.toLong())
        binding.layoutProfile.alpha = 1f
        binding.imgProfile.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(
            OnboardingMotion.scaledDuration(ctx, 240L)
        ).setInterpolator(OnboardingMotion.popInterpolator).start()
        binding.imgBadge.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(
            OnboardingMotion.scaledDuration(ctx, 240L)
        ).setInterpolator(OnboardingMotion.popInterpolator).start()
        OnboardingMotion.slideDistance(ctx).apply {
            // quick profile first, then each detail row 60 ms after the previous one
            b_2.N(binding.tvQuickProfile, 0L, this, 3)
            profileDetails.forEachIndexed { index, row ->
                b_2.N(row, (index + 1) * 60L, this, 2)
            }
        }
        // The bubble starts 34% of the container height above its resting place and moves down
        // through twice that: a 1000 px container gives -340 to 340, and a container not yet laid
        // out gives no movement.
        val bubbleMoveY = binding.container.height * 0.34f
        binding.bubble.translationY = -bubbleMoveY
        binding.bubble.animate()
            .alpha(0.9f)
            .translationY(bubbleMoveY)
            .setDuration(OnboardingMotion.scaledDuration(ctx, 360L))
            .setInterpolator(OnboardingMotion.moveInterpolator)
            .withEndAction(j_2(binding, 13))
            .start()
        // Keeps the coroutine alive until the bubble finishes, so a normal finish leaves isActive
        // true and skips the snap in finally.
        delay(120.toLong() + OnboardingMotion.scaledDuration(ctx, 360L))
    } finally {
        // when cancelled part way, jump straight to the final layout
        if (!isActive) transition.showProfileDetails(binding, profileDetails)
    }
}
