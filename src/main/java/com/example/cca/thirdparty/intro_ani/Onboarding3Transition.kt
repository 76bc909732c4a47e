/*
 * Plays the entrance animation for the third onboarding screen and a scale effect for hovered
 * cards. animateFeatureCards works in one of two ways. If animations are disabled or the device is
 * low-end, it shows the finished state at once. Otherwise it launches one parent coroutine that
 * resets every view and then runs three child coroutines side by side: a GPT bubble with a typed
 * answer, a Gemini search sequence, and Claude lines. The returned Job lets the caller cancel the
 * whole sequence, because cancelling the parent also cancels its children.
 */
package com.example.cca.thirdparty.intro_ani

import android.view.View
import android.view.animation.DecelerateInterpolator
import com.example.cca.R
import com.example.cca.databinding.ViewOnboarding3Binding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 온보딩 3단계 화면의 카드 애니메이션 및 인터랙션
 */
class Onboarding3Transition {

    /**
     * 기능 카드 순차 등장 애니메이션
     */
    fun animateFeatureCards(
        tvTitle: View,
        tvSubtitle: View,
        cards: List<View>,
        binding: ViewOnboarding3Binding? = null,
        coroutineScope: CoroutineScope? = null
    ): Job? {
        // Without both a binding and a scope nothing can be animated or launched, so the call does
        // nothing and returns null.
        if (binding == null || coroutineScope == null) return null
        
        val context = binding.root.context
        if (OnboardingMotion.animationsDisabled(context) || DevicePerformanceUtil.isLowEndDevice(context)) {
            // 접근성/성능: 애니메이션 없이 최종 상태 표시
            binding.tvGptQuestion.alpha = 1f
            // The answer is typed out only in the animated path, so here the full string is
            // written directly.
            binding.tvGptAnswer.text = context.getString(R.string.onboarding3_gpt_answer)
            binding.llGeminiSearch.alpha = 1f
            binding.tvGeminiChip1.alpha = 1f
            binding.tvGeminiChip2.alpha = 1f
            binding.tvGeminiAnswer.alpha = 1f
            binding.llClaudeLine1.alpha = 1f
            binding.llClaudeLine2.alpha = 1f
            binding.llClaudeLine3.alpha = 1f
            return null
        }
        // The returned Job is the parent of the three child launches below.
        return coroutineScope.launch {
            // Pending animators are stopped first, so a rerun cannot have an old animation
            // overwrite the values reset below.
            binding.tvGptQuestion.animate().cancel()
            binding.llGeminiSearch.animate().cancel()
            binding.tvGeminiChip1.animate().cancel()
            binding.tvGeminiChip2.animate().cancel()
            binding.tvGeminiAnswer.animate().cancel()
            binding.llClaudeLine1.animate().cancel()
            binding.llClaudeLine2.animate().cancel()
            binding.llClaudeLine3.animate().cancel()
            // 초기 상태 설정
            binding.tvGptQuestion.scaleX = 0f
            binding.tvGptQuestion.scaleY = 0f
            binding.tvGptQuestion.alpha = 0f
            binding.tvGptAnswer.text = ""
            binding.llGeminiSearch.alpha = 0f
            binding.llGeminiSearch.translationY = 20f
            binding.tvGeminiChip1.alpha = 0f
            binding.tvGeminiChip1.translationY = 40f
            binding.tvGeminiChip2.alpha = 0f
            binding.tvGeminiChip2.translationY = 40f
            binding.tvGeminiAnswer.alpha = 0f
            binding.llClaudeLine1.alpha = 0f
            binding.llClaudeLine1.translationY = 20f
            binding.llClaudeLine2.alpha = 0f
            binding.llClaudeLine2.translationY = 20f
            binding.llClaudeLine3.alpha = 0f
            binding.llClaudeLine3.translationY = 20f

            // GPT Q&A 애니메이션
            launch {
                // 질문 말풍선 등장
                binding.tvGptQuestion.scaleX = 0f
                binding.tvGptQuestion.scaleY = 0f
                binding.tvGptQuestion.alpha = 0f
                binding.tvGptQuestion.animate()
                    .withLayer()
                    .scaleX(1f).scaleY(1f).alpha(1f)
                    .setDuration(200L)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
                // This delay matches the 200 ms bubble animation, so typing starts only once the
                // question has fully appeared.
                delay(200L)
                // 답변 글자 순차 타이핑 (총 ~1.4초, 글자당 최소 10ms)
                val fullAnswer = context.getString(R.string.onboarding3_gpt_answer)
                // Using at least 1 keeps the division below from failing on an empty string.
                val charCount = fullAnswer.length.coerceAtLeast(1)
                val totalTypeTime = 1400L
                // Each character gets an equal share of 1400 ms. For example, 70 characters give
                // 20 ms each, while 200 characters would give 7 ms, which is raised to 10 ms, for
                // a total of 2 s.
                val charDelay = (totalTypeTime / charCount).coerceAtLeast(10L)
                var cursorVisible = true
                // This child flips the cursor flag every 530 ms, and the typing loop reads the
                // flag each time it adds a character.
                val cursorJob = launch {
                    while (isActive) {
                        cursorVisible = !cursorVisible
                        delay(530L)
                    }
                }
                var text = ""
                for (ch in fullAnswer) {
                    text += ch
                    // When the cursor is hidden, a space is shown in its place.
                    binding.tvGptAnswer.text = text + if (cursorVisible) "|" else " "
                    delay(charDelay)
                }
                // Once typing ends, the blinker is stopped and the text is set without the
                // trailing cursor character.
                cursorJob.cancel()
                binding.tvGptAnswer.text = fullAnswer
            }
            // Gemini 검색 애니메이션
            launch {
                binding.llGeminiSearch.alpha = 0f
                binding.llGeminiSearch.translationY = 20f
                binding.llGeminiSearch.animate().withLayer().alpha(1f).translationY(0f)
                    .setDuration(300L).setInterpolator(DecelerateInterpolator()).start()
                // The start times are staggered: the search bar starts at 0 ms, chip 1 at 150 ms,
                // chip 2 at 300 ms and the answer at 450 ms.
                delay(150L)
                // 검색 칩 2개 순차 등장
                listOf(binding.tvGeminiChip1, binding.tvGeminiChip2).forEach { chip ->
                    chip.alpha = 0f
                    chip.translationY = 40f
                    chip.animate().withLayer().alpha(1f).translationY(0f).setDuration(300L)
                        .setInterpolator(DecelerateInterpolator()).start()
                    delay(150L)
                }
                binding.tvGeminiAnswer.alpha = 0f
                binding.tvGeminiAnswer.animate().withLayer().alpha(1f).setDuration(300L).start()
            }
            // Claude 라인 순차 등장 애니메이션
            launch {
                // The three lines start 150 ms apart, at 0, 150 and 300 ms, and each fades and
                // rises for 300 ms.
                listOf(binding.llClaudeLine1, binding.llClaudeLine2, binding.llClaudeLine3).forEach { line ->
                    line.alpha = 0f
                    line.translationY = 20f
                    line.animate().withLayer().alpha(1f).translationY(0f).setDuration(300L)
                        .setInterpolator(DecelerateInterpolator()).start()
                    delay(150L)
                }
            }
        }
    }

    /**
     * 카드 hover 애니메이션
     */
    fun animateCardHover(card: View, isHovered: Boolean) {
        // 성능이 낮은 기기에서는 효과 없음
        val context = card.context
        // Low-end devices skip the effect and keep the card's current scale.
        if (DevicePerformanceUtil.isLowEndDevice(context)) return

        // A hovered card grows by 2 %, and 1f returns it to normal size. The animation runs from
        // the card's current scale, so toggling hover mid-animation reverses it smoothly.
        val scaleValue = if (isHovered) 1.02f else 1f
        card.animate()
            .withLayer()
            .scaleX(scaleValue)
            .scaleY(scaleValue)
            .setDuration(200L)
            .start()
    }
}
