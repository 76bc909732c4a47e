/*
 * Plays the onboarding search-info sequence: the name string is typed into the search field, the
 * cursor fades out, and the profile card appears with its avatar, staggered detail rows and a scan
 * beam. animateProfile always cancels earlier view animators first. It then picks one of three
 * paths: with animations disabled it jumps to the final state; on a low-end device it fades the
 * finished card in; otherwise it runs a coroutine on the caller's scope and returns its Job so the
 * caller can cancel it. Only the coroutine path returns a non-null Job.
 */
package com.example.cca.thirdparty.intro_ani

import android.view.View
import com.example.cca.R
import com.example.cca.databinding.ViewOnboardingSearchInfoBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OnboardingSearchInfoTransition {

    /**
     * Returns the running Job only for the full animation, so callers must handle null when the
     * static or low-end path was taken.
     */
    fun animateProfile(
        binding: ViewOnboardingSearchInfoBinding,
        coroutineScope: CoroutineScope
    ): Job? {
        val context = binding.root.context
        val profileDetails = listOf(
            binding.llInfoName,
            binding.llInfoRole,
            binding.llInfoLocation,
            binding.llInfoSpecialty
        )

        // Stops animators left from an earlier run so they cannot overwrite the reset or final
        // values set below.
        cancelAnimations(binding, profileDetails)

        if (OnboardingMotion.animationsDisabled(context)) {
            showFinalState(binding, profileDetails)
            return null
        }

        prepareInitialState(binding, profileDetails)

        // The fade starts from the completed layout, so low-end devices see no typing, beam or
        // staggered rows.
        if (DevicePerformanceUtil.isLowEndDevice(context)) {
            showFinalState(binding, profileDetails)
            binding.clProfileContent.alpha = 0f
            binding.clProfileContent.animate()
                .alpha(1f)
                .setDuration(OnboardingMotion.dur(context, 240L))
                .setInterpolator(OnboardingMotion.emphasizedDecelerate)
                .start()
            // No coroutine is launched here, so there is nothing for the caller to cancel.
            return null
        }

        return coroutineScope.launch {
            try {
                // An empty string still yields a 52 ms delay because the length is floored at 1,
                // and the typing loop then does nothing.
                val darkMatterName = context.getString(R.string.search_info_name_value)
                // Per-character typing delay, spread over roughly 520 ms in total
                val typingDelay = (520L / darkMatterName.length.coerceAtLeast(1))
                    .coerceIn(24L, 52L)

                // A short pause after the reset before the first character appears.
                delay(120)
                darkMatterName.indices.forEach { index ->
                    binding.tvSearchText.text = darkMatterName.substring(0, index + 1)
                    delay(typingDelay)
                }

                binding.vCursor.animate()
                    .alpha(0f)
                    .setDuration(120)
                    .setInterpolator(OnboardingMotion.standard)
                    .start()

                delay(120)
                // The container becomes visible at once while its children are still at alpha 0,
                // so each child's own reveal is what the user sees.
                binding.clProfileContent.alpha = 1f
                binding.vProfileSpot.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(OnboardingMotion.dur(context, 240L))
                    .setInterpolator(OnboardingMotion.emphasizedDecelerate)
                    .start()
                binding.ivSilhouette.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(OnboardingMotion.dur(context, 240L))
                    .setInterpolator(OnboardingMotion.emphasizedDecelerate)
                    .start()
                val offset = OnboardingMotion.detailRiseDistance(context)
                binding.tvQuickProfile.revealRise(distance = offset)
                // The rows rise after the header one by one, at 60, 120, 180 and 240 ms.
                profileDetails.forEachIndexed { index, view ->
                    view.revealRise(
                        delayMs = (index + 1) * 60L,
                        distance = offset
                    )
                }

                // Depends on the measured height: for a 300 px visual the beam runs from -102 to
                // +102 px, and an unmeasured view (height 0) keeps the beam in place.
                val travel = binding.flProfileVisual.height * 0.34f
                binding.vScanBeam.translationY = -travel
                binding.vScanBeam.animate()
                    .alpha(0.9f)
                    .translationY(travel)
                    .setDuration(OnboardingMotion.dur(context, 360L))
                    .setInterpolator(OnboardingMotion.emphasized)
                    .withEndAction {
                        binding.vScanBeam.animate()
                            .alpha(0f)
                            .setDuration(120)
                            .setInterpolator(OnboardingMotion.standard)
                            .start()
                    }
                    .start()

                // Keeps the job active until the beam sweep and its 120 ms fade have played, so a
                // cancel during that time still reaches the finally block.
                delay(OnboardingMotion.dur(context, 360L) + 120)
            } finally {
                // Only a cancelled job resets animators; a normal finish leaves the views as the
                // animations left them.
                if (!isActive) {
                    cancelAnimations(binding, profileDetails)
                }
            }
        }
    }

    /**
     * Sets the start values that the animations in animateProfile move back to 1 for alpha and
     * scale.
     */
    private fun prepareInitialState(
        binding: ViewOnboardingSearchInfoBinding,
        profileDetails: List<View>
    ) {
        binding.tvSearchText.text = ""
        binding.vCursor.alpha = 1f
        binding.clProfileContent.alpha = 0f
        binding.tvQuickProfile.alpha = 0f
        profileDetails.forEach { it.alpha = 0f }
        binding.vProfileSpot.alpha = 0f
        binding.vProfileSpot.scaleX = 0.92f
        binding.vProfileSpot.scaleY = 0.92f
        binding.ivSilhouette.alpha = 0f
        binding.ivSilhouette.scaleX = 0.96f
        binding.ivSilhouette.scaleY = 0.96f
        binding.vScanBeam.alpha = 0f
        binding.vScanBeam.translationY = 0f
    }

    /**
     * Writes the values the full sequence ends on, including the complete name text and a hidden
     * cursor and beam.
     */
    private fun showFinalState(
        binding: ViewOnboardingSearchInfoBinding,
        profileDetails: List<View>
    ) {
        binding.tvSearchText.text = binding.root.context.getString(R.string.search_info_name_value)
        binding.vCursor.alpha = 0f
        binding.clProfileContent.alpha = 1f
        binding.tvQuickProfile.alpha = 1f
        profileDetails.forEach {
            it.alpha = 1f
            it.translationY = 0f
        }
        binding.vProfileSpot.alpha = 1f
        binding.vProfileSpot.scaleX = 1f
        binding.vProfileSpot.scaleY = 1f
        binding.ivSilhouette.alpha = 1f
        binding.ivSilhouette.scaleX = 1f
        binding.ivSilhouette.scaleY = 1f
        binding.vScanBeam.alpha = 0f
    }

    /**
     * Covers every view that animateProfile animates, including the detail rows passed in.
     */
    private fun cancelAnimations(
        binding: ViewOnboardingSearchInfoBinding,
        profileDetails: List<View>
    ) {
        listOf(
            binding.vCursor,
            binding.clProfileContent,
            binding.tvQuickProfile,
            binding.vProfileSpot,
            binding.ivSilhouette,
            binding.vScanBeam
        ).plus(profileDetails)
            .forEach { it.animate().cancel() }
    }
}
