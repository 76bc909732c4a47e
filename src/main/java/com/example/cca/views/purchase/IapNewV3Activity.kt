/*
 * Runs a paywall screen where the user picks a weekly plan, with or without a free trial, or a
 * second plan that is either lifetime or yearly, and then buys or restores through
 * IapNewViewModel. Selection is held as an integer type: 0 is weekly and 1 is lifetime/yearly.
 * Card taps, tab taps, the trial switch and the product observers all funnel into
 * handleSelectedSub, which recolors card strokes, sets button and footer text, updates the benefit
 * counts and finally calls selectTab to slide the matching card into view. Price, trial and
 * loading LiveData from the view model fill the cards and stop placeholder shimmers as data
 * arrives, while purchaseState drives the loading dialog, analytics and closing the screen.
 * isLifetimeActive decides whether the second slot shows lifetime or yearly, from the cached
 * products and the simulateYearly flag.
 */
package com.example.cca.views.purchase

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityIapNewV3Binding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.DialogManager
import com.example.cca.manager.NavigationManager
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.daily_manager.BillingOperationManager
import com.example.cca.manager.purchase.PurchaseState
import com.example.cca.manager.purchase.QProductPriceInfo
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.manager.qonversion_iap.model.PurchaseDetails
import com.example.cca.model.IapBenefitModel
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.purchase.utils.PurchaseActivityUtils
import com.example.cca.views.purchase.view_model.IapNewViewModel
import com.example.cca.views.purchase.view_model.PurchaseViewModelFactory
import com.qonversion.android.sdk.dto.products.QProduct

import java.text.NumberFormat
import java.util.Locale

class IapNewV3Activity : RootActivity() {
    private lateinit var binding: ActivityIapNewV3Binding
    private lateinit var viewModel: IapNewViewModel
    /**
     * -1 means nothing is selected yet. handleSelectedSubOptimized never skips while the value is
     * -1, and resetSelectionState puts it back there.
     */
    private var currentSelectedType = -1
    /**
     * Holds the last tab type passed to selectTab. A value of -1 marks the first render, on which
     * benefit counts are set without the flip animation and cards are placed without sliding.
     */
    private var lastSelectedTabType = -1
    /**
     * Mirrors hasOfferFreeTrail. While it is false, the trial card and the trial banner are never
     * used, even if the switch is checked.
     */
    private var hasFreeTrial = false
    /**
     * Raised around code-driven isChecked writes so that the switch listener ignores them.
     */
    private var isProgrammaticSwitchChange = false

    /**
     * Decides whether the second plan slot shows lifetime rather than yearly. While data is
     * loading, or isDataLoading has no value yet, or no cache exists, it returns !simulateYearly,
     * so with the flag off lifetime is assumed. Once data has loaded, it is true only when the
     * cache holds a lifetime product and simulation is off. For example, a loaded cache whose
     * lifetimeProduct is null gives false, so the yearly card, tab title and credits are used.
     * Callers read it many times, so the answer can change between calls once loading finishes.
     */
    private fun isLifetimeActive(): Boolean {
        val isLoading = viewModel.isDataLoading.value ?: true
        if (isLoading) return !simulateYearly
        val cached = viewModel.cachedProducts.value
        if (cached == null) return !simulateYearly

        if (cached.lifetimeProduct != null && !simulateYearly) return true
        return false
    }

    /**
     * When true, this flag forces the yearly variant in isLifetimeActive. It also makes
     * setupOptimizedObservers fill the yearly card with fixed values instead of waiting for
     * priceYearly.
     */
    private var simulateYearly: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge mode and the transparent navigation bar are set before super.onCreate and
        // before the content is inflated. setupWindowInsets later pads the main container for the
        // system bars. isNavigationBarContrastEnforced exists only from API 29, hence the version
        // check.
        enableEdgeToEdge()
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(
            this,
            PurchaseViewModelFactory()
        )[IapNewViewModel::class.java]

        // Đọc flags mở paywall ngay lập tức
        viewModel.isSplash = intent.getBooleanExtra("isSplash", false)
        viewModel.isIntro = intent.getBooleanExtra("isIntro", false)

        // The splash and intro flags are copied into the view model before setupViewModel runs.
        // gotoHome reads them later to decide between routing home and simply finishing.
        viewModel.setupViewModel()
        // Clears the offer-paywall flag in Config each time this screen is created.
        Config.setOfferPaywall(false)

        // Initialize UI components
        initializeUILazy(savedInstanceState)

        // Setup core functionality
        setupBasicObservers()

        // Setup auto-close when VIP is activated
        VIPStatusManager.setupAutoClosePaywallOnVIP(this, this) {
            // If VIPStatusManager reports VIP while the screen is open, the screen closes as a
            // purchase. That path also sends the purchased broadcast.
            Log.d(TAG, "🎉 VIP activated - auto closing paywall")
            finishAction(true)
        }
        // The dialog is created after the observers are registered. The Loading branch reaches it
        // only through a safe call.
        loadingDialog = LoadingDialog.newInstance()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selected type and the switch state saved here are read back in
        // setupUIComponentsOptimized. When no bundle exists, they default to 1 and true.
        outState.putInt("selected_type", currentSelectedType)
        outState.putBoolean("switch_free_trial", binding.switchView.isChecked)
    }

    override fun onPause() {
        super.onPause()
        // The view model is not paused while a purchase is loading or has just succeeded, so a
        // pause in the middle of the purchase flow leaves it running.
        if (!isPurchaseInProgress()) {
            viewModel.onPauseViewModel()
        }
    }

    /**
     * Only the Loading and Success states count as in progress. Idle, Error and a null value do
     * not.
     */
    private fun isPurchaseInProgress(): Boolean {
        val currentState = viewModel.purchaseState.value
        return currentState is PurchaseState.Loading || currentState is PurchaseState.Success
    }

    private fun initializeUILazy(savedInstanceState: Bundle?) {
        // The binding is inflated and set first because every later setup step and every observer
        // writes to it.
        binding = ActivityIapNewV3Binding.inflate(layoutInflater)
        setContentView(binding.root)

        PurchaseActivityUtils.setupWindowInsets(binding.viewMainContainer)

        setupUIComponentsOptimized(savedInstanceState)
        setupClickListenersOptimized()
    }

    private fun setupUIComponentsOptimized(savedInstanceState: Bundle?) {
        // Setup base UI immediately
        binding.lblTitleUnlock.text = createProAccessSpannable()
        binding.btnRestore.text = getString(R.string.restore)

        // Setup back button
        binding.btnBack.alpha = 0.3f
        // Registers an always-enabled back callback with an empty handler, so system back does
        // nothing on this screen. Leaving goes through btnBack, which is dimmed to 0.3 alpha just
        // above and logs close analytics.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })

        // Setup switch state restore
        val switchChecked = savedInstanceState?.getBoolean("switch_free_trial", true) ?: true
        // With no saved state the switch starts checked, and switchFreeTrail in the view model is
        // kept in step. Until hasOfferFreeTrail reports a trial, hasFreeTrial stays false, so the
        // checked switch does not yet select the trial card.
        binding.switchView.isChecked = switchChecked
        viewModel.switchFreeTrail = switchChecked

        // Reset shimmer states
        stopLifetimePriceShimmer()
        // Each price shimmer is stopped and its real content shown at once, so placeholders are
        // never visible on start. The labels keep their layout text until the observers fill them.
        stopYearlyPriceShimmer()
        stopWeeklyPriceShimmer()
        stopTextShimmers()
        // The continue button starts visible and enabled whatever the loading state.
        binding.shimmerButton.stopShimmer()
        binding.shimmerButton.visibility = View.INVISIBLE
        binding.btnContinue.visibility = View.VISIBLE
        binding.btnContinueArrow.visibility = View.VISIBLE
        binding.btnContinue.isEnabled = true

        // Restore selected plan type
        val initialType = savedInstanceState?.getInt("selected_type", 1) ?: 1
        // The first selection defaults to type 1, the lifetime/yearly plan. lastSelectedTabType is
        // still -1 here, so this call takes the first-open paths in updateBenefitsAndCreditsUI and
        // selectTab: values are set directly and cards are placed without sliding.
        handleSelectedSub(initialType)
    }

    /**
     * Placeholders become INVISIBLE and keep their layout space. The two tab credit rows become
     * GONE together with their shimmers, so they never take space whichever plan is chosen.
     */
    private fun stopTextShimmers() {
        // Stop and hide all text shimmers, show real text
        binding.shimmerBenefitQuestions.stopShimmer()
        binding.shimmerBenefitQuestions.visibility = View.INVISIBLE
        binding.lblBenefitQuestionsCount.visibility = View.VISIBLE

        binding.shimmerBenefitImageStyles.stopShimmer()
        binding.shimmerBenefitImageStyles.visibility = View.INVISIBLE
        binding.lblBenefitImageStylesCount.visibility = View.VISIBLE

        binding.shimmerBenefitSearches.stopShimmer()
        binding.shimmerBenefitSearches.visibility = View.INVISIBLE
        binding.lblBenefitSearchesCount.visibility = View.VISIBLE

        binding.shimmerTabWeeklyTitle.stopShimmer()
        binding.shimmerTabWeeklyTitle.visibility = View.INVISIBLE
        binding.tabWeeklyTitle.visibility = View.VISIBLE

        binding.shimmerTabWeeklyCredits.stopShimmer()
        binding.shimmerTabWeeklyCredits.visibility = View.GONE // Không sử dụng shimmer cho tabWeeklyCredits
        binding.tabWeeklyCredits.visibility = View.GONE // Luôn ẩn tab weekly credits

        binding.shimmerTabLifetimeTitle.stopShimmer()
        binding.shimmerTabLifetimeTitle.visibility = View.INVISIBLE
        binding.tabLifetimeTitle.visibility = View.VISIBLE

        binding.shimmerTabLifetimeCredits.stopShimmer()
        binding.shimmerTabLifetimeCredits.visibility = View.GONE // Không sử dụng shimmer cho tabLifetimeCredits
        binding.tabLifetimeCredits.visibility = View.GONE // Luôn ẩn tab lifetime credits
    }

    private fun startTextShimmers() {
    }

    /**
     * Each price-shimmer stop also calls stopTextShimmers, so whichever price arrives first
     * reveals all benefit and tab text.
     */
    private fun stopLifetimePriceShimmer() {
        // Stop lifetime price shimmer
        binding.shimmerPriceLifetime.stopShimmer()
        binding.shimmerPriceLifetime.visibility = View.INVISIBLE
        binding.viewContainerLifetime.visibility = View.VISIBLE
        binding.lblLabelLifeTime.visibility = View.VISIBLE
        // Ẩn tất cả text shimmers khi lifetime data loaded
        stopTextShimmers()
    }

    private fun stopYearlyPriceShimmer() {
        binding.shimmerPriceYearly.stopShimmer()
        binding.shimmerPriceYearly.visibility = View.INVISIBLE
        binding.viewContainerYearly.visibility = View.VISIBLE
        // Ẩn tất cả text shimmers khi yearly data loaded
        stopTextShimmers()
    }

    private fun stopWeeklyPriceShimmer() {
        binding.shimmerPriceWeekly.stopShimmer()
        binding.shimmerPriceWeekly.visibility = View.INVISIBLE
        binding.viewContainerWeekly.visibility = View.VISIBLE
        
        // Also stop the no-trial price shimmer
        binding.shimmerPriceWeeklyNoTrial.stopShimmer()
        binding.shimmerPriceWeeklyNoTrial.visibility = View.INVISIBLE
        // Both weekly variants are revealed together because one weekly product feeds both cards.
        binding.viewContainerWeeklyNoTrial.visibility = View.VISIBLE
        
        // Ẩn tất cả text shimmers khi weekly data loaded
        stopTextShimmers()
    }

    private fun showContinueShimmer() {
    }

    /**
     * Swaps the button shimmer for the real button only once the view model holds a selected
     * product. With no product it leaves the button untouched.
     */
    private fun hideContinueShimmerIfReady() {
        if (viewModel.qOProductSelected == null) return
        binding.shimmerButton.stopShimmer()
        binding.shimmerButton.visibility = View.INVISIBLE
        binding.btnContinue.visibility = View.VISIBLE
        binding.btnContinueArrow.visibility = View.VISIBLE
        binding.btnContinue.isEnabled = true
    }

    private fun startPriceShimmers() {
    }

    private fun createProAccessSpannable(): SpannableStringBuilder {
        val text = "GET PRO ACCESS"
        val proWord = "PRO"
        // In "GET PRO ACCESS" the index is 4, so the color span covers characters 4 to 7, exactly
        // the word PRO. The RelativeSizeSpan of 1.0 over the whole text leaves its size unchanged.
        val startIndex = text.indexOf(proWord)

        val spannableStringBuilder = SpannableStringBuilder(text)

        if (startIndex != -1) {
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(getColor(R.color.cyan_main)),
                startIndex,
                startIndex + proWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableStringBuilder.setSpan(
                RelativeSizeSpan(1.0f),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableStringBuilder
    }

    private fun setupClickListenersOptimized() {
        // Back button
        safeSetOnClickListener(binding.btnBack) {
            // Close analytics fire before finishAction. isPurchased defaults to false there, so no
            // purchased broadcast is sent.
            ChatAnalytics.iapClose()
            ChatAnalytics.paywallClose(Config.sourcePurchased)
            finishAction()
        }

        // Weekly card
        safeSetOnClickListener(binding.viewSubWeekly) {
            // Selection runs before the analytics block, so the click event reports the product
            // the view model holds after this selection. Price is converted from micros, for
            // example 4_990_000 / 1_000_000.0 = 4.99. Missing details report 0.0 in USD, and a
            // missing store id is sent as an empty string.
            handleSelectedSubOptimized(0)

            viewModel.qOProductSelected?.let { qoProduct ->
                val priceDetails = NWQonversion.shared.extractPurchaseDetails(qoProduct)
                ChatAnalytics.paywallClick(
                    source = Config.sourcePurchased,
                    productId = qoProduct.storeID ?: "",
                    price = priceDetails?.priceMicros?.div(1000000.0) ?: 0.0,
                    currency = priceDetails?.currency?.currencyCode ?: "USD"
                )
            }
        }

        // Weekly card (no trial)
        safeSetOnClickListener(binding.viewSubWeeklyNoTrial) {
            // Both weekly cards select type 0. handleSelectedSub then decides which of the two is
            // highlighted, from hasFreeTrial and the switch.
            handleSelectedSubOptimized(0)

            viewModel.qOProductSelected?.let { qoProduct ->
                val priceDetails = NWQonversion.shared.extractPurchaseDetails(qoProduct)
                ChatAnalytics.paywallClick(
                    source = Config.sourcePurchased,
                    productId = qoProduct.storeID ?: "",
                    price = priceDetails?.priceMicros?.div(1000000.0) ?: 0.0,
                    currency = priceDetails?.currency?.currencyCode ?: "USD"
                )
            }
        }

        // Lifetime card
        safeSetOnClickListener(binding.viewLifeTime) {
            // The lifetime and yearly cards both select type 1. isLifetimeActive decides which of
            // them counts as the selected plan.
            handleSelectedSubOptimized(1)

            viewModel.qOProductSelected?.let { qoProduct ->
                val priceDetails = NWQonversion.shared.extractPurchaseDetails(qoProduct)
                ChatAnalytics.paywallClick(
                    source = Config.sourcePurchased,
                    productId = qoProduct.storeID ?: "",
                    price = priceDetails?.priceMicros?.div(1000000.0) ?: 0.0,
                    currency = priceDetails?.currency?.currencyCode ?: "USD"
                )
            }
        }

        // Yearly card
        safeSetOnClickListener(binding.viewYearly) {
            handleSelectedSubOptimized(1)

            viewModel.qOProductSelected?.let { qoProduct ->
                val priceDetails = NWQonversion.shared.extractPurchaseDetails(qoProduct)
                ChatAnalytics.paywallClick(
                    source = Config.sourcePurchased,
                    productId = qoProduct.storeID ?: "",
                    price = priceDetails?.priceMicros?.div(1000000.0) ?: 0.0,
                    currency = priceDetails?.currency?.currencyCode ?: "USD"
                )
            }
        }

        // Purchase button
        safeSetOnClickListener(binding.btnContinue) {
            // The continue event is logged only when a product is selected, but buy is called
            // either way, with this activity passed in.
            viewModel.qOProductSelected?.let { qoProduct ->
                val priceDetails = NWQonversion.shared.extractPurchaseDetails(qoProduct)
                ChatAnalytics.paywallContinue(
                    Config.sourcePurchased,
                    qoProduct.storeID ?: "",
                    priceDetails?.priceMicros?.div(1000000.0) ?: 0.0,
                    priceDetails?.currency?.currencyCode ?: "USD"
                )
            }
            viewModel.buy(this@IapNewV3Activity)
        }

        // Restore button
        safeSetOnClickListener(binding.btnRestore) {
            // The result of the restore comes back through purchaseState. A "restore_failed" error
            // opens the recovery-failed dialog in setupBasicObservers.
            viewModel.restore(this@IapNewV3Activity)
        }

        // Switch listeners
        var lastToggleTime = 0L

        // lastToggleTime is captured by the listener and persists across calls. A user toggle
        // counts only if more than 300 ms have passed since the last counted one. For example,
        // after a toggle counted at 1000 ms, a toggle at 1200 ms is dropped (200 ms) and one at
        // 1400 ms counts. A dropped toggle still flips the switch itself, but the label,
        // switchFreeTrail and the selection stay as they were.
        binding.switchView.setOnCheckedChangeListener { _, isChecked ->
            if (isProgrammaticSwitchChange) return@setOnCheckedChangeListener
            val now = System.currentTimeMillis()
            if (now - lastToggleTime > 300) {
                lastToggleTime = now

                binding.lblFreeTrialEnabled.text = if (isChecked) {
                    getString(R.string.free_trial_enable)
                } else {
                    getString(R.string.enable_free_trial)
                }

                viewModel.switchFreeTrail = isChecked
                // A counted toggle always moves the selection to the weekly plan, whichever plan
                // was selected before.
                handleSelectedSub(0)
                updateTitleContinue(currentSelectedType)
            }
        }

        binding.tabWeekly.setOnClickListener {
            // Tapping the tab that is already selected does nothing. Otherwise the card's own
            // click listener runs, so selection and analytics follow one path. The weekly tab
            // always clicks the trial card, which selects type 0 for either weekly variant.
            if (currentSelectedType == 0) return@setOnClickListener
            binding.viewSubWeekly.performClick()
        }

        binding.tabLifetime.setOnClickListener {
            if (currentSelectedType == 1) return@setOnClickListener
            // Delegate to active card click so purchase binds to correct product
            if (isLifetimeActive()) {
                binding.viewLifeTime.performClick()
            } else {
                binding.viewYearly.performClick()
            }
        }

        // Terms and Privacy
        PurchaseActivityUtils.setupTermsAndPrivacy(
            this,
            binding.txtTerms,
            binding.txtPolicy
        )
    }

    /**
     * Skips when the type is unchanged and a product is already selected. The observers call this
     * with currentSelectedType, so their re-run happens only before any selection (-1) or while
     * qOProductSelected is still null.
     */
    private fun handleSelectedSubOptimized(type: Int) {
        // Don't change selection if same type and product is already selected
        if (currentSelectedType == type && viewModel.qOProductSelected != null) {
            Log.d(TAG, "🔄 Subscription type $type already selected, skipping")
            return
        }

        Log.d(TAG, "🎯 Changing subscription selection from $currentSelectedType to $type")

        // Single method to handle all UI updates
        handleSelectedSub(type)
    }

    /**
     * Stores the type first, because later tab taps, the switch listener and the observers read
     * currentSelectedType. For type 0, the cyan stroke goes to the trial card only when a trial is
     * offered and the switch is on, otherwise to the no-trial card. For type 1, it goes to the
     * lifetime or the yearly card according to isLifetimeActive. Any other type highlights no
     * card.
     */
    private fun handleSelectedSub(type: Int) {
        currentSelectedType = type
        // Nếu máy không hỗ trợ trial, luôn coi như trial disabled
        val freeTrialEnabled = hasFreeTrial && binding.switchView.isChecked

        // Weekly option
        binding.viewSubWeekly.apply {
            strokeColor = getColor(
                if (type == 0 && freeTrialEnabled) R.color.cyan_main else R.color.stroke_color_view_input
            )
            setCardBackgroundColor(getColor(R.color.paywall_card_bg))
        }

        // Weekly no trial
        binding.viewSubWeeklyNoTrial.apply {
            strokeColor = getColor(
                if (type == 0 && !freeTrialEnabled) R.color.cyan_main else R.color.stroke_color_view_input
            )
            setCardBackgroundColor(getColor(R.color.paywall_card_bg))
        }

        // Lifetime or Yearly
        binding.viewLifeTime.apply {
            strokeColor = getColor(
                if (type == 1 && isLifetimeActive()) R.color.cyan_main else R.color.stroke_color_view_input
            )
            setCardBackgroundColor(getColor(R.color.paywall_card_bg))
        }
        binding.viewYearly.apply {
            strokeColor = getColor(
                if (type == 1 && !isLifetimeActive()) R.color.cyan_main else R.color.stroke_color_view_input
            )
            setCardBackgroundColor(getColor(R.color.paywall_card_bg))
        }

        // Hidden only for a non-weekly plan while lifetime is active
        binding.txtAboveContinue.visibility = if (isLifetimeActive() && type != 0) View.INVISIBLE else View.VISIBLE
        // Dynamic bottom text based on Free Trial switch
        binding.txtAboveContinue.text = if (viewModel.valueChangeSwitchFreeTrail) {
            "No payment required now, cancel anytime"
        } else {
            "${getString(R.string.auto_renewable)}. ${getString(R.string.cancel_anytime)}"
        }
        // These calls must stay in this order. updateBenefitsAndCreditsUI reads
        // lastSelectedTabType to detect the first render before selectTab overwrites it. Swapping
        // them would make the first load animate.
        updateFreeTrialUI()
        updateTitleContinue(type)
        updateBenefitsAndCreditsUI(type)
        selectTab(type == 0)
    }

    /**
     * For weekly, and for every type when yearly is the second plan, the text is "Try for Free" if
     * valueChangeSwitchFreeTrail is true and the continue string otherwise. When lifetime is
     * active and type 1 is selected, it is always the continue string. packagePurchase is set to
     * the same type here.
     */
    private fun updateTitleContinue(type: Int) {
        // Determine if offer is paid or trial based on switch
        val text = if (isLifetimeActive()) {
            if (type == 0) {
                // Weekly
                if (viewModel.valueChangeSwitchFreeTrail) "Try for Free" else getString(R.string.btn_continue)
            } else {
                // Lifetime/Yearly paid plans
                getString(R.string.btn_continue)
            }
        } else {
            // Simple case: only weekly has trial
            if (viewModel.valueChangeSwitchFreeTrail) "Try for Free" else getString(R.string.btn_continue)
        }
        // Only text equal to "Continue", in any case, is uppercased to "CONTINUE". Other strings,
        // including a translated continue string, keep their case.
        binding.btnContinue.text = if (text.equals("Continue", ignoreCase = true)) text.uppercase() else text
        viewModel.packagePurchase = type

        // Nếu đã có offerings/package (qOProductSelected), gỡ shimmer
        hideContinueShimmerIfReady()
        Log.e(TAG, "handleSelectedSub: selected product=${viewModel.qOProductSelected}")
    }

    /**
     * Hides the line under the button and clears its drawables and text, whatever the plan.
     */
    private fun updateFreeTrialUI() {
        binding.txtUnderContinue.visibility = View.GONE
        binding.txtUnderContinue.setCompoundDrawables(null, null, null, null)
        binding.txtUnderContinue.text = ""
    }

    private fun finishAction(isPurchased: Boolean = false) {
        // The IAP-showing flag is cleared before leaving. onDestroy clears it again when the
        // activity really ends.
        NavigationManager.setIAPShowing(false)

        if (isPurchased) viewModel.sendBroadcastPurchasedSuccess(this)
        gotoHome()
    }

    private fun gotoHome() {
        // When opened from splash or intro, the screen routes home and forwards the deeplink_route
        // and bot_id extras, either of which may be null. Otherwise it simply finishes back to the
        // caller. Both paths play the slide-down exit after finish.
        if (viewModel.isSplash || viewModel.isIntro) {
            val deeplinkRoute = intent.getStringExtra("deeplink_route")
            val bot = intent.getStringExtra("bot_id")
            Log.d(TAG, "finishAction: deeplinkRoute=$deeplinkRoute")

            navigationManager.gotoHome(
                deepLinkRoute = deeplinkRoute,
                botId = bot
            )
            finish()
            Animatoo.animateSlideDown(this)
        } else {
            finish()
            Animatoo.animateSlideDown(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Chỉ clear khi activity thực sự bị destroy, không phải recreate
        if (!isChangingConfigurations) {
            // This cleanup runs only when the activity is not being recreated for a configuration
            // change, so a rotation keeps the view model data and the billing queue.
            NavigationManager.setIAPShowing(false)
            // Clear tất cả dữ liệu
            try {
                // Both clears share one try. If clearAllData throws, clearQonversionConnections is
                // skipped, but clearCache below still runs because it sits outside the try.
                viewModel.clearAllData()
                clearQonversionConnections()

                Log.d(TAG, "✅ Successfully cleared all ViewModel and Qonversion data")
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error clearing data: ${e.message}", e)
            }
            PurchaseActivityUtils.clearCache()
        }
    }

    /**
     * Errors from clearing the billing queue are logged and caught here, so they never reach the
     * try in onDestroy.
     */
    private fun clearQonversionConnections() {
        try {
            BillingOperationManager.clearQueue()
            Log.d(TAG, "✅ Qonversion connections cleared successfully")
        } catch (e: Exception) {
            Log.e(TAG, "⚠️ Error clearing Qonversion connections: ${e.message}", e)
        }
    }


    /**
     * Setting -1 makes the next handleSelectedSubOptimized call run even for the same type. The
     * retry action pairs this with a fresh setupViewModel.
     */
    private fun resetSelectionState() {
        currentSelectedType = -1
        Log.d(TAG, "🔄 Selection state reset")
    }

    private fun setupBasicObservers() {
        // The shared dialogs get three callbacks. isOpenBrowserPrivacy calls requestOpenApp, retry
        // reloads through setupViewModel and then resets the selection, and restore runs restore
        // again with this activity.
        PurchaseActivityUtils.setupCommonDialogs(
            activity = this,
            viewLifecycleOwner = this,
            isOpenBrowserPrivacy = {
                viewModel.requestOpenApp()
            },
            onRetryAction = {
                viewModel.setupViewModel()
                resetSelectionState()
            },
            onRestoreAction = {
                viewModel.restore(this@IapNewV3Activity)
            }
        )
        // Loading shows the dialog only while the activity is neither destroyed nor finishing.
        // Success hides it and closes the screen as a purchase. Error hides it and records a
        // purchase analytics event. Idle does nothing.
        viewModel.purchaseState.observe(this) { state ->
            when (state) {
                is PurchaseState.Idle -> {}
                is PurchaseState.Loading -> {
                    // Chỉ show loading khi activity chưa bị huỷ để tránh crash
                    if (!isDestroyed && !isFinishing) {
                        Log.e(TAG, "showLoading: loadingDialog=${loadingDialog}")
                        loadingDialog?.showLoading(supportFragmentManager)
                    }
                }

                is PurchaseState.Success -> {
                    loadingDialog?.hide()
                    finishAction(true)
                }

                is PurchaseState.Error -> {
                    loadingDialog?.hide()
                    // Track purchase failure
                    val failureReason = if (state.message == "PurchaseCanceled") "cancelled" else "failed"
                    viewModel.qOProductSelected?.let { QProduct ->
                        val priceDetails =
                            NWQonversion.shared.extractPurchaseDetails(QProduct)
                        ChatAnalytics.paywallPurchase(
                            source = Config.sourcePurchased,
                            productId = QProduct.storeID ?: "",
                            price = priceDetails?.priceMicros?.div(1000000.0) ?: 0.0,
                            currency = priceDetails?.currency?.currencyCode ?: "USD",
                            status = failureReason
                        )
                    }

                    // "restore_failed" also shows the recovery-failed dialog. Other errors only
                    // dismiss the loader.
                    if (state.message == "restore_failed") {
                        // Hiển thị thông báo phục hồi thất bại
                        DialogManager.instance.showDialog(
                            this, getString(R.string.recovery_failed),
                            getString(R.string.you_have_not_purchased_any_products_yet),
                            true,
                        )
                    }
                }
            }
        }

        // Each session-expired emission is passed to DialogManager, which decides whether to show
        // its dialog.
        showUserSessionExpired.observe(this) {
            DialogManager.instance.checkAndShowUserSessionExpiredDialog(this, it)
        }

        // Lắng nghe trạng thái tải dữ liệu trước
        viewModel.isDataLoading.observe(this) { isLoading ->
            if (isLoading) {
                Log.d(TAG, "⏳ Waiting for preloaded data - showing shimmer...")
                startPriceShimmers()
                startTextShimmers()
                showContinueShimmer()
            } else {
                Log.d(TAG, "✅ Data loaded")
                // When loading ends, the button shimmer is swapped for the button only if a
                // product is already selected.
                hideContinueShimmerIfReady()
            }
        }

        setupOptimizedObservers()
    }

    /**
     * Each price observer ignores null emissions, so a card keeps its last values when its
     * LiveData is cleared.
     */
    private fun setupOptimizedObservers() {
        Log.d(TAG, "📊 Setting up product data observers")

        // Lifetime price observer
        viewModel.priceLifeTime.observe(this) { lifetimeProduct ->
            if (lifetimeProduct != null) {
                Log.d(TAG, "💰 Lifetime price updated: ${lifetimeProduct.prettyPrice}")
                // Re-evaluate card visibility/state in case cache just became ready
                handleSelectedSubOptimized(currentSelectedType)
                // Selection is re-run before the price fill, so the lifetime/yearly decision sees
                // the newly ready cache. Then the card text is set and its shimmer stopped.
                updateLifetimePriceUI(lifetimeProduct)
                stopLifetimePriceShimmer()
            }
        }

        // Weekly price observer
        viewModel.priceWeekly.observe(this) { weeklyProduct ->
            if (weeklyProduct != null) {
                Log.d(TAG, "💰 Weekly price updated: ${weeklyProduct.prettyPrice}")
                // One weekly product fills both weekly variants: the trial card and the no-trial
                // card.
                updateWeeklyPriceUI(weeklyProduct)
                stopWeeklyPriceShimmer()
            }
        }

        viewModel.hasOfferFreeTrail.observe(this) {
            // A null value is treated as no trial offered.
            hasFreeTrial = it ?: false

            // The flag is set around these isChecked writes so the switch listener returns at
            // once, which also prevents its forced move to weekly. CompoundButton calls the
            // listener only on an actual change. With a trial, the switch is checked and
            // switchFreeTrail is left as it was. Without one, both the switch and switchFreeTrail
            // are turned off.
            isProgrammaticSwitchChange = true
            if (hasFreeTrial) {
                binding.switchView.isChecked = true
            } else {
                binding.switchView.isChecked = false
                viewModel.switchFreeTrail = false
            }
            isProgrammaticSwitchChange = false
            // The banner is re-evaluated for the current selection, without animation.
            updateFreeTrialVisibility()
        }

        // Yearly price observer
        viewModel.priceYearly.observe(this) { priceInfo ->
            if (priceInfo != null) {
                Log.d(TAG, "💰 Yearly price updated: ${priceInfo.price}")
                // Re-evaluate in case it unlocks/locks
                handleSelectedSubOptimized(currentSelectedType)
                updateYearlyPriceDisplay(priceInfo)
                stopYearlyPriceShimmer()
            }
        }

        // With simulation on, fixed yearly values go through the same calls as a real priceYearly
        // emission: re-selection, card fill and shimmer stop.
        if (simulateYearly) {
            Log.d(TAG, "🛠️ Yearly simulation active - posting mock yearly product info")
            val mockYearly = QProductPriceInfo(
                price = "$49.99",
                period = "Year",
                symbol = "$",
                oldPrice = "",
                split = "$0.96/week"
            )
            // Trigger same UI updates
            handleSelectedSubOptimized(currentSelectedType)
            updateYearlyPriceDisplay(mockYearly)
            stopYearlyPriceShimmer()
        }
    }

    private fun updateLifetimePriceUI(lifetimeProduct: QProduct) {
        // The lifetime card uses fixed English title and payment texts, the best_deal resource for
        // its label, and the product's prettyPrice as the price.
        binding.lblTitleLifeTime.text = "LIFETIME"
        binding.lblLabelLifeTime.text = getString(R.string.best_deal)
        binding.lblPriceLifetime.text = lifetimeProduct.prettyPrice
        binding.txtOneTimePayment.text = "one-time payment"
    }

    private fun updateYearlyPriceDisplay(productPriceInfo: QProductPriceInfo) {
        // Title + label
        binding.lblTitleYearly.text = "YEARLY"
        binding.lblLabelYearly.text = "SAVE 89%"

        // Main price
        binding.lblPriceYearly.text = productPriceInfo.price

        // Show period label
        binding.txtYearlyPayment.text = "per year"

        // Split price (auto add "/week" if missing)
        val weeklyPrice = productPriceInfo.split

        // Add "/week" if missing
        val finalPrice = when {
            // The split text is used as it is when it already contains "week" in any case, such as
            // "X/week". Otherwise "/week" is appended, so "X" becomes "X/week".
            weeklyPrice.contains("week", ignoreCase = true) -> weeklyPrice
            else -> "$weeklyPrice/week"
        }

        binding.lblYearlyPricePerWeek.text = finalPrice
    }

    /**
     * The result is truncated: 99 dp at density 2.75 gives 272.25, which becomes 272 px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * The banner is GONE when no trial is offered, VISIBLE at full alpha on the weekly plan, and
     * INVISIBLE otherwise so it keeps its space.
     */
    private fun updateFreeTrialVisibility() {
        if (!hasFreeTrial) {
            binding.viewFreeTrial.visibility = View.GONE
            return
        }
        if (currentSelectedType == 0) {
            binding.viewFreeTrial.visibility = View.VISIBLE
            binding.viewFreeTrial.alpha = 1f
        } else {
            binding.viewFreeTrial.visibility = View.INVISIBLE
        }
    }

    /**
     * Fades the banner in over 250 ms, but only if it is not already visible. Any running fade is
     * first cancelled with its listener removed, so the end handler of a pending hide cannot set
     * INVISIBLE after this fade starts.
     */
    private fun showFreeTrialWithAnimation() {
        // Guard: do not show trial banner when no trial is offered
        if (!hasFreeTrial) {
            binding.viewFreeTrial.visibility = View.GONE
            return
        }
        if (binding.viewFreeTrial.visibility == View.VISIBLE) return
        binding.viewFreeTrial.animate().setListener(null).cancel()
        binding.viewFreeTrial.visibility = View.VISIBLE
        binding.viewFreeTrial.alpha = 0f
        binding.viewFreeTrial.animate()
            .alpha(1f)
            .setDuration(250)
            .setListener(null)
            .start()
    }

    /**
     * Fades the banner out over 250 ms only while it is visible. Visibility changes to INVISIBLE
     * only when the fade ends, and a later show cancels this listener before it can fire.
     */
    private fun hideFreeTrialWithAnimation() {
        if (!hasFreeTrial) {
            binding.viewFreeTrial.visibility = View.GONE
            return
        }
        if (binding.viewFreeTrial.visibility != View.VISIBLE) return
        binding.viewFreeTrial.animate().setListener(null).cancel()
        val anim = binding.viewFreeTrial.animate()
            .alpha(0f)
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.viewFreeTrial.visibility = View.INVISIBLE
                }
            })
        anim.start()
    }

    /**
     * The trial label is built from trialPeriod.unitCount followed by the words "Days Free", so a
     * count of 7 gives "7 Days Free". With no trial period, the fixed "3 Days Free" is used. The
     * trial card shows "then <price>/week", and the no-trial card shows the bare price.
     */
    private fun updateWeeklyPriceUI(priceWeekly: QProduct) {
        binding.lblTitleWeekly.text = "WEEKLY"
        // Free trial text from the product's trial period if available
        val trialText = priceWeekly.trialPeriod?.let { tp ->
            // Build service trial text like "3 Days Free"
            "${tp.unitCount} Days Free"
        } ?: "3 Days Free"
        binding.txtWeeklyTrial.text = trialText
        binding.lblPriceWeekly.text = "then ${priceWeekly.prettyPrice}/week"

        // No trial text
        binding.lblPriceWeeklyNoTrial.text = priceWeekly.prettyPrice
        
        // Tính toán giá per day từ PurchaseDetails
        val purchaseDetails = NWQonversion.shared.extractPurchaseDetails(priceWeekly)
        // The per-day label is computed from the purchase details, or gets a fixed placeholder
        // when details are missing. In both cases it is then set to GONE below.
        purchaseDetails?.let { priceInfo ->
            // Tính toán giá per day từ giá weekly
            val pricePerDay = formatPricePerDay(priceWeekly, priceInfo)
            binding.lblWeeklyPricePerDayNoTrial.text = pricePerDay
        } ?: run {
            // Nếu không có price info, hiển thị placeholder
            binding.lblWeeklyPricePerDayNoTrial.text = "$0.99/day"
        }
        
        // Luôn ẩn lblWeeklyPricePerDayNoTrial
        binding.lblWeeklyPricePerDayNoTrial.visibility = View.GONE
    }

    /**
     * Tính toán và format giá per day từ PurchaseDetails
     * @param priceInfo PurchaseDetails từ QProduct
     * @return String formatted giá per day (e.g., "$0.14/day")
     */
    private fun formatPricePerDay(priceWeekly: QProduct, priceInfo: PurchaseDetails): String {
        // Worked example: priceMicros 6_990_000 gives 6.99 per week and about 0.99857 per day.
        // With prettyPrice "$6.99", the first digit is at index 1 and the last at index 4, so the
        // prefix is "$" and the suffix is "". USD has 2 fraction digits, so the number prints as
        // "1.00" and the method returns "$1.00/day". A symbol after the number ends up in the
        // suffix instead: "6,99 €" gives prefix "" and suffix " €".
        val pricePerWeek = priceInfo.priceMicros / 1_000_000.0
        val pricePerDay = pricePerWeek / 7.0

        val priceRaw = priceWeekly.prettyPrice ?: ""
        // A null or empty prettyPrice falls back to a US-style dollar string with two decimals,
        // whatever the real currency.
        if (priceRaw.isEmpty()) {
            // Fallback: show default style
            return String.format(Locale.US, "$%.2f/day", pricePerDay)
        }

        // Find numeric boundaries
        val firstDigit = priceRaw.indexOfFirst { it.isDigit() }
        val lastDigit = priceRaw.indexOfLast { it.isDigit() }
        // A price text with no digits is returned as it is with "/day" appended, with no division
        // applied.
        if (firstDigit == -1 || lastDigit == -1 || lastDigit < firstDigit) {
            return priceRaw + "/day"
        }

        val prefix = priceRaw.substring(0, firstDigit)
        val suffix = priceRaw.substring(lastDigit + 1)

        // Currencies whose defaultFractionDigits is 0 get whole numbers, and all others get
        // exactly 2 decimals. The number uses the separators of the device locale, so in a German
        // locale the example above prints "1,00".
        val decimals = if (priceInfo.currency.defaultFractionDigits > 0) 2 else 0
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
            minimumFractionDigits = decimals
            maximumFractionDigits = decimals
        }
        val numberPart = formatter.format(pricePerDay)

        return prefix + numberPart + suffix + "/day"
    }

    /**
     * Type 0 and any unknown type use the WEEKLY benefits. Type 1 uses LIFETIME or YEARLY
     * according to isLifetimeActive.
     */
    private fun updateBenefitsAndCreditsUI(type: Int) {
        val targetModel = when (type) {
            0 -> IapBenefitModel.WEEKLY
            1 -> if (isLifetimeActive()) IapBenefitModel.LIFETIME else IapBenefitModel.YEARLY
            else -> IapBenefitModel.WEEKLY
        }
        // This reads lastSelectedTabType before selectTab updates it, so only the very first
        // selection skips the flip.
        val isFirst = lastSelectedTabType == -1
        if (isFirst) {
            // Immediately set values without animation on first load
            binding.lblBenefitQuestionsCount.text = targetModel.questionsCount
            binding.lblBenefitSearchesCount.text = targetModel.searchesCount
        } else {
            // 1 (life/yearly) flips from top, 0 (weekly) flips from bottom
            val flipFromTop = (type == 1)
            animateFlipText(binding.lblBenefitQuestionsCount, targetModel.questionsCount, flipFromTop)
            animateFlipText(binding.lblBenefitSearchesCount, targetModel.searchesCount, flipFromTop)
        }
        // Credit labels are written on every card on each call, not just the selected one, so a
        // card that slides in later already shows the right text.
        binding.lblWeeklyCredits.text = IapBenefitModel.WEEKLY.creditsText
        binding.lblWeeklyCreditsNoTrial.text = IapBenefitModel.WEEKLY.creditsText

        // Lifetime or Yearly credits
        val lifetimeOrYearlyCredits =
            if (isLifetimeActive()) IapBenefitModel.LIFETIME.creditsText else IapBenefitModel.YEARLY.creditsText
        
        binding.lblLifetimeCredits.text = lifetimeOrYearlyCredits
        binding.lblYearlyCredits.text = lifetimeOrYearlyCredits

        // --- Tab Credits (below tab title) ---
        // Weekly tab credits are always hidden
        binding.tabWeeklyCredits.text = IapBenefitModel.WEEKLY.creditsTabSuffix
        // Both tab credit rows get their text but stay GONE, matching stopTextShimmers.
        binding.tabWeeklyCredits.visibility = View.GONE

        // Lifetime or Yearly label
        val tabLifetimeOrYearly =
            if (isLifetimeActive()) IapBenefitModel.LIFETIME.creditsTabSuffix else IapBenefitModel.YEARLY.creditsTabSuffix

        // Đặt giá trị cho tab credits
        binding.tabLifetimeCredits.text = tabLifetimeOrYearly
        binding.tabLifetimeCredits.visibility = View.GONE
    }

    private fun animateFlipText(textView: TextView, newText: String, flipFromTop: Boolean) {
        // Returns when the text already matches, so a repeated selection does not replay the flip.
        if (textView.text.toString() == newText) return

        // A large camera distance (density × 8000) reduces the perspective stretch of the X-axis
        // rotation. Before layout the height is 0, so 24 dp is used instead.
        textView.cameraDistance = resources.displayMetrics.density * 8000f
        val height = if (textView.height > 0) textView.height.toFloat() else dpToPx(24).toFloat()
        val outRotation = if (flipFromTop) 90f else -90f
        val outTranslation = if (flipFromTop) height / 2 else -height / 2
        val inRotation = if (flipFromTop) -90f else 90f
        // Example with a height of 60 px and flipFromTop: the old text rotates to 90°, moves down
        // 30 px and fades out over 150 ms. The new text then starts at -90° and 30 px above, and
        // returns to rest over another 150 ms, 300 ms in total. Weekly (type 0) uses the opposite
        // signs.
        val inTranslation = if (flipFromTop) -height / 2 else height / 2

        // Cancels any running flip with its listener removed, so an earlier flip's end handler
        // cannot write its outdated text over this one.
        textView.animate().setListener(null).cancel()
        // Flip the old text out, then swap the text and flip it back in
        textView.animate().rotationX(outRotation).translationY(outTranslation).alpha(0f)
            .setDuration(150)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    textView.text = newText
                    textView.rotationX = inRotation
                    textView.translationY = inTranslation
                    textView.animate().rotationX(0f)
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(150)
                        .setListener(null)
                        .start()
                }
            }).start()
    }

    /**
     * isTypeChanged and isFirstOpen are computed before lastSelectedTabType is overwritten. On the
     * first call both are true, and the first-open branches take priority.
     */
    private fun selectTab(isWeekly: Boolean) {
        // Support mapping from current concept of tabs
        val targetType = if (isWeekly) 0 else 1
        val isTypeChanged = lastSelectedTabType != targetType
        val isFirstOpen = lastSelectedTabType == -1

        lastSelectedTabType = targetType

        // Optional layout animation
        val containerView = binding.viewSub.parent as? ViewGroup
        // The AutoTransition animates layout changes in the parent of viewSub, and only on an
        // actual tab change.
        if (containerView != null && isTypeChanged) {
            val autoTransition = AutoTransition().setDuration(250)
            TransitionManager.beginDelayedTransition(containerView, autoTransition)
        }


        // Determine which set of views we should animate & align to new tab
        // Update tab item texts depending on active plan (lifetime vs yearly)
        binding.tabLifetimeTitle.text = if (isLifetimeActive()) "Lifetime" else "Yearly"
        // primaryCard is the lifetime or yearly card currently in use. secondaryCard is the other
        // one, which every path hides.
        val primaryCard = if (isLifetimeActive()) binding.viewLifeTime else binding.viewYearly
        val primaryChild =
            if (isLifetimeActive()) binding.viewContainerLifetime else binding.viewContainerYearly
        val secondaryCard = if (isLifetimeActive()) binding.viewYearly else binding.viewLifeTime
        val secondaryChild =
            if (isLifetimeActive()) binding.viewContainerYearly else binding.viewContainerLifetime

        if (isWeekly) {
            showFreeTrialWithAnimation()
            // Determine which weekly card to use based on free trial state (additional variant)
            val useFreeTrialCard = hasFreeTrial && binding.switchView.isChecked

            // In this branch, weeklyCard is the variant that matches the trial state.
            // lifetimeCard, despite its name, is the other weekly variant, and it is hidden.
            val weeklyCard =
                if (useFreeTrialCard) binding.viewSubWeekly else binding.viewSubWeeklyNoTrial
            val weeklyChild = if (useFreeTrialCard) binding.viewContainerWeekly
                              else binding.viewContainerWeeklyNoTrial
            val lifetimeCard =
                if (useFreeTrialCard) binding.viewSubWeeklyNoTrial else binding.viewSubWeekly
            val lifetimeChild =
                if (useFreeTrialCard) binding.viewContainerWeeklyNoTrial
                              else binding.viewContainerWeekly

            // The card height is fixed at 99 dp, converted to pixels, before the card is shown.
            val layoutParams = weeklyCard.layoutParams
            layoutParams.height = dpToPx(99)
            weeklyCard.layoutParams = layoutParams

            // There are three cases. First open places cards statically, a tab change slides them,
            // and staying on weekly (for example after a switch toggle) cross-fades the two weekly
            // variants.
            if (isFirstOpen) {
                weeklyCard.visibility = View.VISIBLE
                resetCardStatic(weeklyCard, weeklyChild)
                hideCardStatic(lifetimeCard, lifetimeChild)
                hideCardStatic(binding.viewLifeTime, binding.viewContainerLifetime)
                hideCardStatic(binding.viewYearly, binding.viewContainerYearly)
            } else if (isTypeChanged) {
                // Moving from Lifetime(1) to Weekly(0): direction = right (1f)
                animateSlideOut(primaryCard, primaryChild, true)
                animateSlideIn(weeklyCard, weeklyChild, true)
                hideCardStatic(lifetimeCard, lifetimeChild)
                hideCardStatic(secondaryCard, secondaryChild)
            } else {
                // In the cross-fade, the chosen variant fades in from alpha 0 at its rest position
                // over 120 ms. The other variant fades out over 100 ms and ends GONE rather than
                // INVISIBLE, so it gives up its space.
                weeklyCard.animate().setListener(null).cancel()
                weeklyCard.visibility = View.VISIBLE
                weeklyCard.translationX = 0f
                weeklyCard.alpha = 0f
                weeklyCard.animate().alpha(1f).setDuration(120).setListener(null).start()
                lifetimeCard.animate().setListener(null).cancel()
                lifetimeCard.animate().alpha(0f).setDuration(100)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(a: Animator) {
                            lifetimeCard.visibility = View.GONE
                        }
                    }).start()
                resetChildViewsStatic(weeklyChild)
                resetChildViewsStatic(lifetimeChild)
                hideCardStatic(binding.viewLifeTime, binding.viewContainerLifetime)
                hideCardStatic(binding.viewYearly, binding.viewContainerYearly)
            }
            // On first open, or before the indicator has been measured, the translation is set in
            // a post so it runs after the pending layout. The weekly position is 0.
            if (isFirstOpen || binding.tabIndicator.width <= 0) {
                binding.tabIndicator.post { binding.tabIndicator.translationX = 0f }
            } else {
                binding.tabIndicator.animate()
                    .translationX(0f)
                    .setDuration(250)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            // The selected tab gets the bg_main_v3 title color, and the other tab gets the
            // text_desc_main color.
            binding.tabWeeklyTitle.setTextColor(getColor(R.color.bg_main_v3))
            binding.tabWeeklyCredits.setTextColor(getColor(R.color.tab_selected_sub_bg))
            binding.tabLifetimeTitle.setTextColor(getColor(R.color.text_desc_main))
            binding.tabLifetimeCredits.setTextColor(getColor(R.color.tab_inactive_sub))
        } else {
            hideFreeTrialWithAnimation()
            // The lifetime/yearly card gets the same fixed 99 dp height before it is shown.
            val params = primaryCard.layoutParams
            params.height = dpToPx(99)
            primaryCard.layoutParams = params
            // Weekly cards are needed to slide out or hide when switching to Life/Yearly
            val useFreeTrialCard = hasFreeTrial && binding.switchView.isChecked

            val weeklyCard =
                if (useFreeTrialCard) binding.viewSubWeekly else binding.viewSubWeeklyNoTrial
            val weeklyChild = if (useFreeTrialCard) binding.viewContainerWeekly
            else binding.viewContainerWeeklyNoTrial
            val lifetimeCard =
                if (useFreeTrialCard) binding.viewSubWeeklyNoTrial else binding.viewSubWeekly
            val lifetimeChild =
                if (useFreeTrialCard) binding.viewContainerWeeklyNoTrial
                else binding.viewContainerWeekly
            // This mirrors the weekly branch. First open is static, and a tab change slides weekly
            // out to the left while the primary card comes in from the right. Staying on type 1,
            // for example when lifetime/yearly changes as the cache loads, resets the cards
            // statically.
            if (isFirstOpen) {
                primaryCard.visibility = View.VISIBLE
                resetCardStatic(primaryCard, primaryChild)
                hideCardStatic(secondaryCard, secondaryChild)
                hideCardStatic(weeklyCard, weeklyChild)
                hideCardStatic(lifetimeCard, lifetimeChild)
            } else if (isTypeChanged) {
                // Moving from Weekly(0) to Life/Yearly(1): direction = left (-1f)
                animateSlideOut(weeklyCard, weeklyChild, false)
                animateSlideIn(primaryCard, primaryChild, false)
                hideCardStatic(lifetimeCard, lifetimeChild)
                hideCardStatic(secondaryCard, secondaryChild)
            } else {
                primaryCard.visibility = View.VISIBLE
                resetCardStatic(primaryCard, primaryChild)
                hideCardStatic(secondaryCard, secondaryChild)
                hideCardStatic(weeklyCard, weeklyChild)
                hideCardStatic(lifetimeCard, lifetimeChild)
            }
            if (isFirstOpen || binding.tabIndicator.width <= 0) {
                // The lifetime position is one indicator width to the right. In the posted path,
                // the width is read when the runnable runs, after layout.
                binding.tabIndicator.post { binding.tabIndicator.translationX = binding.tabIndicator.width.toFloat() }
            } else {
                binding.tabIndicator.animate()
                    .translationX(binding.tabIndicator.width.toFloat())
                    .setDuration(250)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            binding.tabLifetimeTitle.setTextColor(getColor(R.color.bg_main_v3))
            binding.tabLifetimeCredits.setTextColor(getColor(R.color.tab_selected_sub_bg))
            binding.tabWeeklyTitle.setTextColor(getColor(R.color.text_desc_main))
            binding.tabWeeklyCredits.setTextColor(getColor(R.color.tab_inactive_sub))
        }
    }

    // --- Animation helpers ---
    private fun resetCardStatic(card: View, child: ViewGroup) {
        // Returns the card and its direct children to rest translation and full alpha, cancelling
        // running animations without their listeners. It does not change visibility, so callers
        // set VISIBLE themselves.
        card.animate().setListener(null).cancel()
        card.translationX = 0f
        card.alpha = 1f
        repeat(child.childCount) { i ->
            with(child.getChildAt(i)) {
                animate().setListener(null).cancel()
                translationX = 0f
                alpha = 1f
            }
        }
    }

    /**
     * Resets only the direct children of the container and leaves the card itself as it is.
     */
    private fun resetChildViewsStatic(child: ViewGroup) {
        repeat(child.childCount) { i ->
            with(child.getChildAt(i)) {
                animate().setListener(null).cancel()
                translationX = 0f
                alpha = 1f
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the card keeps its layout space. Alpha 0 and zero
     * translation give a later slide-in or reset a known starting state.
     */
    private fun hideCardStatic(card: View, child: ViewGroup) {
        card.animate().setListener(null).cancel()
        card.visibility = View.INVISIBLE
        card.translationX = 0f
        card.alpha = 0f
        repeat(child.childCount) { i ->
            with(child.getChildAt(i)) {
                animate().setListener(null).cancel()
                translationX = 0f
                alpha = 0f
            }
        }
    }

    // Slide direction -> 1f: to right, -1f: to left
    private fun animateSlideOut(card: View, child: ViewGroup, directionRight: Boolean) {
        // The card moves 360 dp in the given direction over 350 ms and becomes INVISIBLE when the
        // animation ends. Its children move 180 dp over 300 ms and stay faded at that offset until
        // a reset or a slide-in restores them.
        val dir = if (directionRight) 1f else -1f
        card.animate().setListener(null).cancel()
        // Moving offscreen horizontally with fade
        card.animate().translationX(dir * dpToPx(360)).alpha(0f)
            .setDuration(350)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(a: Animator) {
                    card.visibility = View.INVISIBLE
                }
            }).start()
        repeat(child.childCount) { index ->
            with(child.getChildAt(index)) {
                animate().setListener(null).cancel()
                animate().translationX(dir * dpToPx(180)).alpha(0f)
                    .setDuration(300)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }
    }
    private fun animateSlideIn(card: View, child: ViewGroup, fromLeft: Boolean) {
        // fromLeft true starts the card at -360 dp. Children start at half that offset and are
        // staggered by 40 ms plus 20 ms per index, so child 0 starts at 40 ms and child 3 at 100
        // ms.
        val dirFrom = if (fromLeft) -1f else 1f
        card.animate().setListener(null).cancel()
        card.visibility = View.VISIBLE
        card.translationX = dirFrom * dpToPx(360)
        card.alpha = 0f
        card.animate().translationX(0f).alpha(1f)
            .setDuration(350)
            .setInterpolator(DecelerateInterpolator())
            .setListener(null)
            .start()
        repeat(child.childCount) { index ->
            with(child.getChildAt(index)) {
                animate().setListener(null).cancel()
                translationX = dirFrom * dpToPx(180)
                alpha = 0f
                animate().translationX(0f).alpha(1f)
                    .setDuration(300)
                    .setStartDelay(40L + (index * 20L))
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }
    }

    companion object {
        /**
         * Log tag for every message in this class.
         */
        private const val TAG = "IapNewV3Activity"
    }
}
