/*
 * Shows a three-page AI Battle tutorial and, when the user leaves it, records in AppPreferences
 * that it has been seen. launchIfNeeded starts the activity only while that flag is false.
 * onCreate then wires the insets, pager, dots, CTA and skip handlers. The pager's page-change
 * callback drives the dot indicator and, on the last page, fades SKIP out and runs the one-time
 * CTA expansion. The hasExpanded flag is shared by that callback and the CTA click handler, and it
 * switches the CTA from "next page" to "finish". Each page is a fragment that picks its text and
 * image by position and sizes its own layout once it has been measured.
 */
package com.example.cca.views.home.frgaments.chat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.cca.R
import com.example.cca.databinding.ActivityAiBattleTutorialBinding
import com.example.cca.databinding.ItemAiBattleTutorialPageBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.thirdparty.safeSetOnClickListener

/**
 * Full-screen AI Battle tutorial, launched while the user hasn't seen it yet.
 *
 * - 3 pages with illustration (top) + card (bottom) overlay
 * - Swipe between pages or tap SKIP / CTA
 * - Last page: CTA morphs from center to startToParent=24dp + fadeOut arrow + fadeIn CTA label
 * - On finish: sets [AppPreferences.hasSeenAiBattle] = true then finishes
 */
class AiBattleTutorialActivity : AppCompatActivity() {

    companion object {
        /**
         * Bounds the adapter item count, the number of dots, the last-page check and the CTA's
         * next-page limit. The three resource arrays in TutorialPageFragment must hold at least
         * this many entries.
         */
        private const val PAGE_COUNT = 3
        private const val EXPAND_DURATION_MS = 400L

        /**
         * Returns true only when it started the tutorial, so callers can tell whether it covered
         * the screen. It never sets the flag itself; only SKIP or the expanded CTA does.
         */
        fun launchIfNeeded(context: Context): Boolean {
            if (!AppPreferences.hasSeenAiBattle) {
                context.startActivity(Intent(context, AiBattleTutorialActivity::class.java))
                return true
            }
            return false
        }
    }

    private lateinit var binding: ActivityAiBattleTutorialBinding
    /**
     * Set once the last page triggers the CTA expansion. From then on a CTA tap finishes instead
     * of paging, and the expansion is not replayed when the user swipes away and back.
     */
    private var hasExpanded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Full edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // With the decor no longer fitting system windows, a transparent status bar lets the page
        // content draw underneath it.
        window.statusBarColor = Color.TRANSPARENT

        binding = ActivityAiBattleTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyNavigationBarInsets()
        setupViewPager()
        setupDots()
        setupCta()
        setupSkip()
    }

    // ── Edge-to-edge insets ─────────────────────────────────────────────────

    private fun applyNavigationBarInsets() {
        // Recomputes the three bottom margins each time insets arrive: nav bar height plus a fixed
        // dp margin. For example, a 48px nav bar at density 2.0 gives SKIP 48 + 72 = 120px. The
        // insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            // SKIP: navBar + 36dp margin
            val skipParams = binding.tvSkip.layoutParams as ViewGroup.MarginLayoutParams
            skipParams.bottomMargin = navBarHeight + (36 * resources.displayMetrics.density).toInt()

            // Dots: navBar + 38dp margin
            val dotsParams = binding.layoutDots.layoutParams as ViewGroup.MarginLayoutParams
            dotsParams.bottomMargin = navBarHeight + (38 * resources.displayMetrics.density).toInt()

            // CTA: navBar + 24dp margin
            val ctaParams = binding.btnCtaContainer.layoutParams as ViewGroup.MarginLayoutParams
            ctaParams.bottomMargin = navBarHeight + (24 * resources.displayMetrics.density).toInt()

            insets
        }
    }

    // ── Skip button ──────────────────────────────────────────────────────────

    private fun setupSkip() {
        // Does the same as the expanded CTA (flag set, RESULT_OK, finish), so the tutorial is not
        // launched again whichever way it is left.
        binding.tvSkip.safeSetOnClickListener {
            AppPreferences.hasSeenAiBattle = true
            setResult(RESULT_OK)
            finish()
        }
    }

    // ── ViewPager ────────────────────────────────────────────────────────────

    private fun setupViewPager() {
        binding.viewPagerTutorial.adapter = TutorialPagerAdapter(this)

        // Disable bounce / over-scroll effect
        (binding.viewPagerTutorial.getChildAt(0) as? RecyclerView)?.overScrollMode =
            View.OVER_SCROLL_NEVER

        binding.viewPagerTutorial.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateDots(position)
                // With PAGE_COUNT = 3, only position 2 counts as the last page.
                if (position == PAGE_COUNT - 1) {
                    // Last page: expand CTA + fade out SKIP
                    if (!hasExpanded) {
                        animateExpandCta()
                    }
                    animateSkipOut()
                } else {
                    // Reset SKIP if user swipes back
                    binding.tvSkip.alpha = 1f
                    // animateSkipOut only changes alpha, so restoring alpha to 1 immediately
                    // brings SKIP back when leaving the last page.
                    binding.tvSkip.visibility = View.VISIBLE
                }
            }
        })
    }

    // ── Indicator dots ───────────────────────────────────────────────────────

    private fun setupDots() {
        // Dots start as 8dp squares with 4dp on each side, so adjacent dots sit 8dp apart.
        val dotSizePx = (8 * resources.displayMetrics.density).toInt()
        val dotMarginPx = (4 * resources.displayMetrics.density).toInt()
        repeat(PAGE_COUNT) {
            val dot = View(this)
            val params = ViewGroup.MarginLayoutParams(dotSizePx, dotSizePx).apply {
                marginStart = dotMarginPx
                marginEnd = dotMarginPx
            }
            dot.layoutParams = params
            dot.setBackgroundResource(R.drawable.bg_dot_indicator_inactive)
            binding.layoutDots.addView(dot)
        }
        // Selects dot 0, which animates its width from 8dp to 24dp over 200ms.
        updateDots(0)
    }

    /**
     * Swaps each dot's background and animates its width to 24dp if selected, or 8dp otherwise.
     * Dots already at their target width are skipped, so moving from page 0 to 1 animates only dot
     * 0 (24→8dp) and dot 1 (8→24dp).
     */
    private fun updateDots(selectedPosition: Int) {
        val container = binding.layoutDots
        val activeWidthPx = (24 * resources.displayMetrics.density).toInt()
        val inactiveWidthPx = (8 * resources.displayMetrics.density).toInt()

        for (i in 0 until container.childCount) {
            val dot = container.getChildAt(i)
            val isSelected = i == selectedPosition
            dot.setBackgroundResource(
                if (isSelected) R.drawable.bg_dot_indicator_active
                else R.drawable.bg_dot_indicator_inactive
            )
            val targetWidth = if (isSelected) activeWidthPx else inactiveWidthPx
            // Reads the width currently in the layout params, which is whatever value an earlier
            // width animation last wrote.
            val currentWidth = dot.layoutParams.width
            if (currentWidth != targetWidth) {
                val widthAnim = ValueAnimator.ofInt(currentWidth, targetWidth).apply {
                    duration = 200
                    interpolator = FastOutSlowInInterpolator()
                    addUpdateListener { anim ->
                        val lp = dot.layoutParams
                        lp.width = anim.animatedValue as Int
                        // Reassigning the params each frame makes the dot re-lay out at the new
                        // width.
                        dot.layoutParams = lp
                    }
                }
                widthAnim.start()
            }
        }
    }

    // ── CTA button ───────────────────────────────────────────────────────────

    private fun setupCta() {
        // Before expansion, a tap smooth-scrolls one page forward, and the next < PAGE_COUNT guard
        // keeps it from passing the last index. After expansion, a tap records the tutorial as
        // seen and finishes.
        binding.btnCtaContainer.setOnClickListener {
            if (hasExpanded) {
                AppPreferences.hasSeenAiBattle = true
                setResult(RESULT_OK)
                finish()
            } else {
                val next = binding.viewPagerTutorial.currentItem + 1
                if (next < PAGE_COUNT) {
                    binding.viewPagerTutorial.setCurrentItem(next, true)
                }
            }
        }
    }

    // ── Skip button visibility ────────────────────────────────────────────────

    private fun animateSkipOut() {
        // Fades only the alpha; the view stays VISIBLE and keeps its place in the layout.
        ObjectAnimator.ofFloat(binding.tvSkip, "alpha", 1f, 0f).apply {
            duration = 150
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    // ── CTA Expand animation ─────────────────────────────────────────────────

    /**
     * 1. Change startToParent = 24dp (from center)
     * 2. Animate container width from current width to screen width - margins
     * 3. Simultaneously fadeOut arrow, fadeIn text
     */
    private fun animateExpandCta() {
        // Set before posting, so another last-page selection arriving before the posted block runs
        // cannot start a second expansion.
        hasExpanded = true

        val container = binding.btnCtaContainer
        val marginsPx = (24 * resources.displayMetrics.density).toInt() * 2 // left+right

        // Deferring to the view's message queue lets the pending layout pass finish, so
        // container.width holds the measured starting width.
        container.post {
            val lp = container.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            lp.startToStart = androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
            lp.marginStart = (24 * resources.displayMetrics.density).toInt()
            // In ConstraintLayout a width of 0 means match constraints, but the width animator
            // overwrites it with a pixel value on every frame.
            lp.width = 0

            // Animate width: from current measured width → screenWidth - 2*24dp
            val parentWidthPx = resources.displayMetrics.widthPixels
            val startWidth = container.width
            // Based on the display width rather than the parent's. For example, 1080px at density
            // 2.75 gives margins (24×2.75).toInt() × 2 = 132, so endWidth = 948px.
            val endWidth = parentWidthPx - marginsPx

            val widthAnim = ValueAnimator.ofInt(startWidth, endWidth).apply {
                duration = EXPAND_DURATION_MS
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener { anim ->
                    val currentLp = container.layoutParams as
                            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                    currentLp.width = anim.animatedValue as Int
                    container.layoutParams = currentLp
                }
            }

            // Fade arrow out
            val arrowFade = ObjectAnimator.ofFloat(binding.ivBtnArrow, "alpha", 1f, 0f).apply {
                // The arrow is gone after 100ms, well before the label starts fading in at 200ms,
                // so the two never show at once.
                duration = 100
                interpolator = DecelerateInterpolator()
            }

            // Fade CTA label in after a 200ms delay
            binding.layoutBtnCta.visibility = View.VISIBLE
            val textFade = ObjectAnimator.ofFloat(binding.layoutBtnCta, "alpha", 0f, 1f).apply {
                startDelay = 200
                duration = 200
                interpolator = FastOutSlowInInterpolator()
            }

            val animSet = AnimatorSet().apply {
                // All three animators start together. The set runs 400ms, matching the width
                // animation, because the label ends at 200 + 200ms.
                playTogether(widthAnim, arrowFade, textFade)
            }
            animSet.start()
        }
    }

    // ── ViewPager Fragments ───────────────────────────────────────────────────

    private class TutorialPagerAdapter(activity: AppCompatActivity) :
        FragmentStateAdapter(activity) {

        override fun getItemCount() = PAGE_COUNT
        /**
         * FragmentStateAdapter creates pages on demand, and the position travels in the arguments
         * bundle.
         */
        override fun createFragment(position: Int): Fragment = TutorialPageFragment.newInstance(position)
    }

    class TutorialPageFragment : Fragment() {

        companion object {
            private const val ARG_POSITION = "arg_position"

            private val PAGE_TITLES = intArrayOf(
                R.string.ai_battle_tutorial_title_1,
                R.string.ai_battle_tutorial_title_2,
                R.string.ai_battle_tutorial_title_3
            )
            private val PAGE_DESCS = intArrayOf(
                R.string.ai_battle_tutorial_desc_1,
                R.string.ai_battle_tutorial_desc_2,
                R.string.ai_battle_tutorial_desc_3
            )
            private val PAGE_ILLUSTRATIONS = intArrayOf(
                R.drawable.img_ai_battle_tutorial_1,
                R.drawable.img_ai_battle_tutorial_2,
                R.drawable.img_ai_battle_tutorial_3
            )

            /**
             * Keeps the position in arguments rather than a constructor parameter, because the
             * fragment framework restores arguments when it recreates the fragment.
             */
            fun newInstance(position: Int) = TutorialPageFragment().apply {
                arguments = Bundle().apply { putInt(ARG_POSITION, position) }
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val itemBinding = ItemAiBattleTutorialPageBinding.inflate(inflater, container, false)
            // Without arguments the page falls back to 0. The position indexes all three arrays,
            // so it must lie in 0 until PAGE_COUNT.
            val position = arguments?.getInt(ARG_POSITION) ?: 0

            itemBinding.tvTitle.setText(PAGE_TITLES[position])
            itemBinding.tvDescription.setText(PAGE_DESCS[position])
            itemBinding.ivIllustration.setImageResource(PAGE_ILLUSTRATIONS[position])

            // Size illustration, overlay and content card from the page height (45% / 55% / 66%)
            itemBinding.ivIllustration.post {
                val density = resources.displayMetrics.density
                // Uses the page root's measured height, which is only available inside the posted
                // block.
                val screenHeightPx = itemBinding.root.height
                val screenHeightDp = screenHeightPx.toFloat() / density

                // Get system bottom inset (navigation bar height)
                val rootInsets = androidx.core.view.ViewCompat.getRootWindowInsets(itemBinding.root)
                val navInsets = rootInsets?.getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars())
                val bottomInsetPx = navInsets?.bottom ?: 0

                // Example: a 1600px page at density 2.0 is 800dp, which counts as large. The ratio
                // is then 0.66, giving a 1056px image, a 369px overlay at top margin 687px, and a
                // CTA space of 160dp = 320px.
                val illustrationRatio = when {
                    screenHeightDp < 600f -> 0.45f // Small screens
                    screenHeightDp < 750f -> 0.55f // Medium screens
                    else -> 0.66f                  // Large screens
                }

                val ctaSpaceDp = when {
                    screenHeightDp < 600f -> 90
                    screenHeightDp < 750f -> 110
                    else -> 160
                }

                // Illustration height from the page height
                val imageHeightPx = (screenHeightPx * illustrationRatio).toInt()
                
                // Adjust illustration height
                val illustrationLp = itemBinding.ivIllustration.layoutParams
                illustrationLp.height = imageHeightPx
                itemBinding.ivIllustration.layoutParams = illustrationLp
                itemBinding.ivIllustration.requestLayout()

                // Adjust gradient overlay position and height dynamically (35% of image height, anchored to the bottom)
                val overlayHeightPx = (imageHeightPx * 0.35f).toInt()
                // The cast requires the overlay's parent to be a FrameLayout; any other parent
                // throws ClassCastException at runtime.
                val overlayLp = itemBinding.viewGradientOverlay.layoutParams as android.widget.FrameLayout.LayoutParams
                overlayLp.height = overlayHeightPx
                overlayLp.topMargin = imageHeightPx - overlayHeightPx
                itemBinding.viewGradientOverlay.layoutParams = overlayLp

                // Add bottom margin to content card to avoid overlap
                val contentLp = itemBinding.layoutContent.layoutParams as android.widget.FrameLayout.LayoutParams
                // Reserves the nav bar inset plus a height-dependent CTA area below the content
                // card, so the card ends above the dots, SKIP and CTA drawn by the activity.
                contentLp.bottomMargin = bottomInsetPx + (ctaSpaceDp * density).toInt()
                itemBinding.layoutContent.layoutParams = contentLp
            }

            return itemBinding.root
        }
    }
}
