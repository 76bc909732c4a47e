/*
 * Runs the intro onboarding: a ViewPager2 of pages moved only by the Continue button, with a
 * terms/privacy line on the first page and, after the last page, either the home screen or a short
 * offer panel followed by the purchase screen. Page changes go through one page-change callback.
 * On selection it updates the dots and the Continue and terms views. Once scrolling goes idle, a
 * short coroutine calls triggerPageAnimation, which finds the bound view holder and starts that
 * page's transition. Long-running animations are kept as Jobs and cancelled when another page
 * animates or the offer appears, and analytics guards keep the continue and complete events
 * bounded.
 */
package com.example.cca.views.intro

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityIntroNewBinding
import com.example.cca.databinding.ViewOnboarding1Binding
import com.example.cca.databinding.ViewOnboarding2Binding
import com.example.cca.databinding.ViewOnboarding3Binding
import com.example.cca.databinding.ViewOnboarding4Binding
import com.example.cca.databinding.ViewOnboarding5Binding
import com.example.cca.databinding.ViewOnboardingSearchInfoBinding
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.SourceShowIAP
import com.example.cca.thirdparty.clickableSpan
import com.example.cca.thirdparty.openLinkFromUrl
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.thirdparty.intro_ani.Onboarding1Transition
import com.example.cca.thirdparty.intro_ani.Onboarding2Transition
import com.example.cca.thirdparty.intro_ani.Onboarding3Transition
import com.example.cca.thirdparty.intro_ani.Onboarding4Transition
import com.example.cca.thirdparty.intro_ani.Onboarding5Transition
import com.example.cca.thirdparty.intro_ani.OnboardingMotion
import com.example.cca.thirdparty.intro_ani.OnboardingPageTransformer
import com.example.cca.thirdparty.intro_ani.OnboardingSearchInfoTransition
import com.example.cca.thirdparty.intro_ani.particle.ParticleSystem
import com.example.cca.views.intro.adapter.OnboardingPagerAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IntroNewActivity : RootActivity() {

    private lateinit var binding: ActivityIntroNewBinding

    private lateinit var viewModel: IntroViewModel

    private lateinit var pagerAdapter: OnboardingPagerAdapter

    /**
     * Loop that swaps the review texts every 10 s; it is cancelled when a page of any other view
     * type animates, and when the offer panel opens.
     */
    private var translationJob: Job? = null
    /**
     * Job returned by the model-cards transition; it is replaced each time view type 2 animates,
     * after the old one is cancelled, so two runs never overlap.
     */
    private var onboarding3Job: Job? = null
    /**
     * Cancelled and set to null whenever a page other than view type 5 is animated.
     */
    private var searchInfoJob: Job? = null
    /**
     * Flipped at the start of each loop round and kept as a field, so restarting the loop
     * continues from the last shown language instead of resetting to the originals.
     */
    private var isReviewsTranslated = false

    // Track position đã animate để tránh animate lặp lại
    private var lastAnimatedPosition = -1

    // Job cho page animation (có thể cancel khi swipe quá nhanh)
    private var pageAnimationJob: Job? = null

    // Số lần đã track continue (tối đa 5)
    private var introContinueTrackingCount: Int = 0

    /**
     * Set on the first completion report, so calling gotoMain after showOfferScreen reports
     * completion only once.
     */
    private var isIntroCompleteTracked: Boolean = false

    /**
     * Set when the activity instance is created; for example, created at 1,000 ms and completed at
     * 46,000 ms reports "45000".
     */
    private var introStartTimeMillis: Long = System.currentTimeMillis()

    // Chỉ số trang cuối trong ViewPager
    private fun getLastPageIndex() = pagerAdapter.itemCount - 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, and the binding is set as content before
        // the insets listener and setup calls that read it.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[IntroViewModel::class.java]
        binding = ActivityIntroNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Starts the opening manager whose state gotoMain reads later; navigation goes ahead
        // whether or not that state has reached Ready.
        AppOpeningManager.start()
        // The root pads itself by the system bar and cutout insets at top and bottom only, and
        // returning CONSUMED keeps child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )
            // Tắt contrast của navigation bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // This window property only exists from Android Q, hence the version check around
                // it.
                window.isNavigationBarContrastEnforced = false
            }

            binding.root.setPadding(0, systemBars.top, 0, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }

        setupUI()
        // Runs after setupUI, so the continue view's click handler and terms text exist before the
        // pager's callbacks start toggling their visibility.
        setupViewPager()
        bind()
    }

    private fun setupUI() {
        // Registered for this lifecycle owner and enabled, so back presses do nothing for the
        // whole intro, including while the offer panel is shown.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // No-op: Prevent back navigation during intro
            }
        })
        setupContinueView()
    }

    private fun setupViewPager() {
        // getLastPageIndex reads this adapter, so it must be set before any Continue tap or page
        // callback runs.
        pagerAdapter = OnboardingPagerAdapter()

        binding.viewPager.apply {
            // Set adapter TRƯỚC
            adapter = pagerAdapter

            // Không cho swipe tay - chỉ dùng nút chuyển trang
            isUserInputEnabled = false

            // Keeps up to 3 pages on each side of the current one attached, so nearby view holders
            // already exist when the pager settles on them.
            offscreenPageLimit = 3

            setPageTransformer(OnboardingPageTransformer())

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    binding.viewContinueIntro.viewPagerDot.refreshDots()
                    super.onPageSelected(position)
                    // UI state changes at selection time; the page animation waits until the
                    // scroll reaches idle.
                    updateUIForPosition(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Animating only on idle keeps a transition from starting mid-scroll, and the
                    // lastAnimatedPosition check stops a second idle event on the same page from
                    // restarting it.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        val currentPosition = binding.viewPager.currentItem
                        // Chỉ animate khi position thay đổi
                        if (currentPosition != lastAnimatedPosition) {
                            lastAnimatedPosition = currentPosition
                            // Cancel job cũ
                            pageAnimationJob?.cancel()
                            // Delay nhỏ trước khi animate
                            pageAnimationJob = lifecycleScope.launch {
                                // If another page settles within these 30 ms, the cancel above
                                // stops this job before it animates anything.
                                delay(30)
                                triggerPageAnimation(currentPosition)
                            }
                        }
                    }
                }
            })

            // The dots follow the pager but cannot be tapped; updateUIForPosition decides whether
            // they are shown at all.
            binding.viewContinueIntro.viewPagerDot.apply {
                dotsClickable = false
                setViewPager2(binding.viewPager)
            }

            // Posted so it runs after the first layout, when page 0's holder can be found; the -1
            // check skips it if the idle callback has already animated a page.
            post {
                // Chỉ animate page 0 nếu chưa animate lần nào
                if (lastAnimatedPosition == -1) {
                    val initialPosition = binding.viewPager.currentItem
                    lastAnimatedPosition = initialPosition
                    pageAnimationJob = lifecycleScope.launch {
                        triggerPageAnimation(initialPosition)
                    }
                }
            }
        }
    }

    private fun setupContinueView() {
        binding.viewContinueIntro.apply {
            // Always show terms/privacy by default
            lblTermPolicy.visibility = View.VISIBLE

            val linkColor = ContextCompat.getColor(
                this@IntroNewActivity,
                R.color.title_color
            )

            // Both the click span and the colour span cover the whole localized string, from 0 to
            // its length.
            val termOfUse = SpannableString(getString(R.string.term_of_use_u)).apply {
                setSpan(
                    clickableSpan {
                        openLinkFromUrl(
                            "https://vendor.example/chatbot-ai/terms-of-use.html"
                        )
                    },
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(linkColor),
                    0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val privacy = SpannableString(getString(R.string.privacy_policy_u)).apply {
                setSpan(
                    clickableSpan {
                        openLinkFromUrl(
                            "https://vendor.example/chatbot-ai/privacy.html"
                        )
                    },
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(linkColor),
                    0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val plain = getString(R.string.by_proceeding_you_accept_our_term_of_use_and_privacy_policy)

            // Builds "plain text", a newline, the bold terms link, " and ", then the bold privacy
            // link. Kotlin evaluates arguments left to right, so the span start is the length
            // before the run block appends and the end is the length after it. For example, 40
            // characters plus a 12-character link gives a bold range of 40..52. The exclusive end
            // means the " " appended next is not bold.
            val ssb = SpannableStringBuilder(plain)
                .append("\n")
                .apply {
                    // bold the two link parts
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        length,
                        run {
                            append(termOfUse)
                            length
                        },
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    append(" ").append(getString(R.string.and)).append(" ")
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        length,
                        run {
                            append(privacy)
                            length
                        },
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

            lblTermPolicy.text = ssb
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            lblTermPolicy.movementMethod = LinkMovementMethod.getInstance()

            btnContinue.safeSetOnClickListener {
                // haptic feedback nhẹ để "nảy"
                try {
                    // Haptic feedback is best effort; any exception is swallowed so the tap still
                    // advances the page.
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                } catch (e: Exception) {
                    // ignore
                }
                // Scale animation nhanh 🔥
                it.animate()
                    .scaleX(0.97f)
                    .scaleY(0.97f)
                    .setDuration(90)
                    .withEndAction {
                        // The press shrinks the button to 97% over 90 ms, then springs back to
                        // full size over 120 ms.
                        it.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(120)
                            // Dùng curve "punch" lên nhẹ
                            .setInterpolator(OnboardingMotion.emphasizedDecelerate)
                            .start()
                    }.start()
                // The terms line disappears after the first tap; updateUIForPosition also hides it
                // on every page except index 0.
                lblTermPolicy.visibility = View.GONE

                val currentItem = binding.viewPager.currentItem
                // Tracked before advancing, so the reported position is the page being left.
                trackIntroContinue(currentItem)
                // With five pages the last index is 4: taps on 0 to 3 move forward one page, and a
                // tap on 4 ends the intro.
                if (currentItem < getLastPageIndex()) {
                    binding.viewPager.setCurrentItem(currentItem + 1)
                } else {
                    // Đã ở trang cuối
                    if (Config.isPurchased) {
                        // Purchased users skip the offer panel and go straight on.
                        gotoMain()
                    } else {
                        showOfferScreen()
                    }
                }
            }
        }
    }

    /**
     * Position 0 shows the terms line but no dots; later pages show dots and hide the terms.
     * Continue stays visible on every valid index.
     */
    private fun updateUIForPosition(position: Int) {
        // Dots chỉ hiện từ trang index 1 đến trang cuối
        binding.viewContinueIntro.viewPagerDot.visibility =
            if (position in 1..getLastPageIndex()) View.VISIBLE else View.GONE
        // Nút Continue xuất hiện từ page đầu tiên đến trang cuối.
        binding.viewContinueIntro.root.visibility =
            if (position in 0..getLastPageIndex()) View.VISIBLE else View.GONE

        // Ẩn term policy khi không phải trang onboarding đầu tiên (index 0)
        binding.viewContinueIntro.lblTermPolicy.visibility =
            if (position == 0) View.VISIBLE else View.GONE
    }

    /**
     * Called when a page settles. It first cancels loops that belong to other view types, then
     * starts the transition for this page. If the holder is not laid out yet, or its class does
     * not match the view type, nothing animates. Because lastAnimatedPosition was already updated,
     * there is no retry until the position changes.
     */
    fun triggerPageAnimation(position: Int) {
        // View type: 0..3 = onboarding 1..4, 4 = review, 5 = search info
        if (pagerAdapter.getItemViewType(position) != 4) {
            translationJob?.cancel()
        }
        if (pagerAdapter.getItemViewType(position) != 5) {
            searchInfoJob?.cancel()
            searchInfoJob = null
        }

        // ViewPager2's first child is its internal RecyclerView; the safe cast gives null instead
        // of throwing.
        val recyclerView = binding.viewPager.getChildAt(0) as? RecyclerView
        val holder = recyclerView?.findViewHolderForAdapterPosition(position)

        // Forces the page fully opaque before its own transition runs.
        holder?.itemView?.alpha = 1f

        when (pagerAdapter.getItemViewType(position)) {

            0 -> {
                (holder as? OnboardingPagerAdapter.Onboarding1ViewHolder)?.let {
                    setupAnimationOnBoarding1(it.binding)
                }
            }

            1 -> {
                (holder as? OnboardingPagerAdapter.Onboarding2ViewHolder)?.let {
                    setupAnimationOnBoarding2(it.binding)
                }
            }

            2 -> {
                (holder as? OnboardingPagerAdapter.Onboarding3ViewHolder)?.let {
                    setupAnimationOnBoarding3(it.binding)
                }
            }

            3 -> {
                (holder as? OnboardingPagerAdapter.Onboarding4ViewHolder)?.let {
                    setupAnimationOnBoarding4(it.binding)
                }
            }

            4 -> {
                (holder as? OnboardingPagerAdapter.Onboarding5ViewHolder)?.let {
                    startReviewTranslationLoop(it.binding)
                }
            }

            5 -> {
                (holder as? OnboardingPagerAdapter.OnboardingSearchInfoViewHolder)?.let {
                    setupAnimationOnBoardingSearchInfo(it.binding)
                }
            }
        }
    }

    private fun setupAnimationOnBoardingSearchInfo(binding: ViewOnboardingSearchInfoBinding) {
        searchInfoJob?.cancel()
        // The previous search-info job is cancelled first, so re-entering the page never runs two
        // copies.
        searchInfoJob = OnboardingSearchInfoTransition().animateProfile(
            binding,
            lifecycleScope
        )
    }

    private fun setupAnimationOnBoarding1(binding: ViewOnboarding1Binding) {
        // A new transition is created on each visit and no job is kept, so this animation just
        // runs to its end.
        val onboarding1Transition = Onboarding1Transition()
        onboarding1Transition.animateContent(
            binding.llContent,
            binding.flIconContainer,
            binding.tvAnsweredCount,
            binding.tvTitle
        )
    }

    private fun setupAnimationOnBoarding2(binding: ViewOnboarding2Binding) {
        val onboarding2Transition = Onboarding2Transition()
        onboarding2Transition.animateCards(
            binding.cardImage,
            binding.cardWeb,
            binding.cardPdf,
            binding.cardYoutube,
            binding.viewMoreTools,
            binding.tvTitle,
            binding.tvDescription
        )
    }

    private fun setupAnimationOnBoarding3(binding: ViewOnboarding3Binding) {
        val onboarding3Transition = Onboarding3Transition()
        // The model cards are passed in the order they appear in the list.
        val cards = listOf(
            binding.cardGpt,
            binding.cardGemini,
            binding.cardClaude
        )

        onboarding3Job?.cancel()
        onboarding3Job = onboarding3Transition.animateFeatureCards(
            binding.tvTitleEveryday,
            binding.tvSubtitleEveryday,
            cards,
            binding,
            lifecycleScope
        )
    }

    private fun setupAnimationOnBoarding4(binding: ViewOnboarding4Binding) {
        val onboarding4Transition = Onboarding4Transition()
        onboarding4Transition.animateImageGrid(
            binding.containerImageGrid,
            binding.tvTitleImageGen,
            binding.tvSubtitleImageGen
        )
    }

    private fun startReviewTranslationLoop(binding: ViewOnboarding5Binding) {
        val onboarding5Transition = Onboarding5Transition()
        // The entrance animation for the title, subtitle and four cards runs first; the text-swap
        // loop below starts separately.
        onboarding5Transition.animateReviews(
            binding.tvTitleReviews,
            binding.tvSubtitleReviews,
            listOf(
                binding.cardReview1,
                binding.cardReview2,
                binding.cardReview3,
                binding.cardReview4
            )
        )

        // Cặp text/card của từng review
        val reviewViews = listOf(
            binding.tvReview1 to binding.cardReview1,
            binding.tvReview2 to binding.cardReview2,
            binding.tvReview3 to binding.cardReview3,
            binding.tvReview4 to binding.cardReview4
        )

        translationJob?.cancel() // Cancel job cũ

        // Runs in lifecycleScope, so the loop ends when the activity is destroyed, as well as on
        // an explicit cancel. Every 10 s it toggles all four reviews between the translated and
        // original strings.
        translationJob = lifecycleScope.launch {
            while (true) {

                delay(10000) // Delay 10 giây mỗi vòng
                isReviewsTranslated = !isReviewsTranslated

                // Cards are handled one at a time with a 100 ms gap, so each round of swaps is
                // spread over about 400 ms.
                reviewViews.forEachIndexed { index, (textView, cardView) ->
                    val cardExplode = ParticleSystem(this@IntroNewActivity)
                    // Each text view gets a fresh particle burst drawn within the page root, just
                    // before its text changes.
                    cardExplode.startExplosion(
                        textView,
                        binding.root,
                        24
                    )
                    delay(100) // Delay ngắn

                    // The string is chosen by index and by the toggled flag; the else branches
                    // keep the current text for any index past 3.
                    textView.text = if (isReviewsTranslated) {
                        when (index) {
                            0 -> getString(R.string.been_using_this_app_for_literally_everything_from_recipes_to_angel_numbers_it_keeps_all_our_chats_too_im_loving_it_for_quick_answers_and_ideas)
                            1 -> getString(R.string.i_really_love_this_app_it_answers_all_my_questions_answers_and_also_never_glitches)
                            2 -> getString(R.string.질문을)
                            3 -> getString(R.string.bien_y_que_sigan_mejorando_vuestras_respuestas_muchas_felicidades_y_muchas_gracias)
                            else -> textView.text
                        }
                    } else {
                        when (index) {
                            0 -> getString(R.string.review_1_original)
                            1 -> getString(R.string.review_2_original)
                            2 -> getString(R.string.review_3_original)
                            3 -> getString(R.string.review_4_original)
                            else -> textView.text
                        }
                    }

                    // The new text fades in from 0 to 1 over 500 ms.
                    textView.alpha = 0f
                    textView.animate().alpha(1f).setDuration(500).start()
                }

            }
        }
    }

    private fun trackIntroContinue(position: Int) {
        // At most five continue events are sent per activity instance.
        if (introContinueTrackingCount >= 5)
            return

        // Step names depend on the scenario. For example, in the search-info scenario a tap on
        // position 1 sends "intro_search_info"; otherwise it sends "intro_feature". Positions past
        // 4 map to null and send nothing.
        val stepId = if (AppPreferences.isSearchInfoScenario) {
            when (position) {
                0 -> "intro_welcome"
                1 -> "intro_search_info"
                2 -> "intro_model"
                3 -> "intro_feature"
                4 -> "intro_review"
                else -> null
            }
        } else {
            when (position) {
                0 -> "intro_welcome"
                1 -> "intro_feature"
                2 -> "intro_model"
                3 -> "intro_image_gen"
                4 -> "intro_review"
                else -> null
            }
        }

        stepId?.let {
            // The counter only goes up when an event is actually sent.
            introContinueTrackingCount++
            ChatAnalytics.introContinue(it, position)
        }
    }

    private fun trackIntroComplete() {
        if (!isIntroCompleteTracked) {
            isIntroCompleteTracked = true
            // Elapsed time since the instance was created, sent as a string.
            val durationMs = System.currentTimeMillis() - introStartTimeMillis
            ChatAnalytics.introComplete(durationMs.toString())
        }
    }

    /**
     * Ends the pager flow: it reports completion, hides the pager and Continue bar, and fades the
     * offer panel in over 400 ms. After 1.2 s it hands over to gotoMain.
     */
    private fun showOfferScreen() {
        // Track intro complete trước khi vào offer
        trackIntroComplete()
        ChatAnalytics.introOfferView()
        // Dừng animation review
        translationJob?.cancel()

        binding.viewPager.visibility = View.GONE
        binding.viewContinueIntro.root.visibility = View.GONE
        binding.vOnboarding6.root.visibility = View.VISIBLE

        // The badge text is the localized "best offer" string in lower case.
        binding.vOnboarding6.tvDaysFree.text = getString(R.string.best_offer).lowercase()

        // Áp dụng icon vào edges của dòng badge
        try {
            // If the drawables fail to load, the failure is logged and the badge is left without
            // icons.
            val leading = ContextCompat.getDrawable(this, R.drawable.icon_intro_offer_leading)
            val trailing = ContextCompat.getDrawable(this, R.drawable.icon_intro_offer_trailing)
            binding.vOnboarding6.tvDaysFree.setCompoundDrawablesRelativeWithIntrinsicBounds(
                leading, null, trailing, null
            )
        } catch (e: Exception) {
            Log.w("IntroNewActivity", "Failed to set offer drawables", e)
        }

        // Animation cho offer
        binding.vOnboarding6.root.apply {
            alpha = 0f
            animate()
                .alpha(1f)
                .setDuration(400)
                .start()
        }

        // Sau 1.2 giây -> gotoMain
        lifecycleScope.launch {
            // Tied to lifecycleScope, so this is dropped if the activity is destroyed during the
            // wait.
            delay(1200)
            // withStarted waits until the activity is at least STARTED, so navigation does not
            // start while the app is in the background.
            withStarted { gotoMain() }
        }
    }

    private fun gotoMain() {
        // Marks the intro as shown before leaving, so either exit path records it.
        trackIntroComplete()
        AppPreferences.showedIntro = true
        // The opening state is read once and only logged; navigation does not wait for it.
        val state = AppOpeningManager.state.value
        val isReady = state is AppOpeningState.Ready

        if (isReady) {
            Log.d("IntroNewActivity", "✅ Background data sẵn sàng")
        } else {
            Log.d("IntroNewActivity", "⏳ Background data chưa sẵn sàng, tiếp tục anyway")
        }
        if (Config.isPurchased) {
            // finishAffinity removes this activity and others of its task affinity once home is
            // opened.
            navigationManager.gotoHome()
            finishAffinity()
        } else {
            // Passes the INTRO source and the optional deeplink_route and bot_id extras from the
            // launching intent; the given callback finishes the task's activities.
            navigationManager.openViewPurchase(
                SourceShowIAP.INTRO,
                intent.getStringExtra("deeplink_route"),
                intent.getStringExtra("bot_id"),
            ) {
                finishAffinity()
            }
        }
    }

    private fun bind() {}

}
