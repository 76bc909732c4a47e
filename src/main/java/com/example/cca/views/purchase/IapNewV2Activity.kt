/*
 * Shows a paywall with two plan cards, a free-trial switch and a continue button, and drives
 * purchases and restores through IapNewViewModel. onCreate builds the view model first, then
 * inflates the layout and puts prices into shimmer until the view model publishes resolved
 * PlanSlot values. Observers on slots, hasTrial, isDataLoading and purchaseState redraw the cards
 * and the continue area, and the same redraw chain (renderCards, updateFreeTrialUI,
 * updateTitleContinue) also runs after card taps and switch toggles. The selected card lives both
 * in selectedIndex here and in the view model through selectSlot, and the two are kept in step. A
 * successful purchase, a VIP activation or the back button ends in finishAction, which clears the
 * IAP-showing flag and either routes home or just finishes.
 */
package com.example.cca.views.purchase

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityIapNewV2Binding
import com.example.cca.databinding.IncludeIapPlanCardBinding
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.DialogManager
import com.example.cca.manager.NavigationManager
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.daily_manager.BillingOperationManager
import com.example.cca.manager.purchase.PlanRole
import com.example.cca.manager.purchase.PlanSlot
import com.example.cca.manager.purchase.PurchaseState
import com.example.cca.manager.purchase.trialSwitchFocusIndex
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.thirdparty.capitalized
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.purchase.utils.PurchaseActivityUtils
import com.example.cca.views.purchase.utils.RoundedBackgroundSpan
import com.example.cca.views.purchase.utils.StringUtils
import com.example.cca.views.purchase.view_model.IapNewViewModel
import com.example.cca.views.purchase.view_model.PurchaseViewModelFactory

class IapNewV2Activity : RootActivity() {

    /**
     * Inflated in initializeUILazy; anything that touches it, including slotCards, must run after
     * that call.
     */
    private lateinit var binding: ActivityIapNewV2Binding
    /**
     * Created before the layout so the UI setup can read and write its flags and products.
     */
    private lateinit var viewModel: IapNewViewModel

    /** Slot cards in slot-index order. */
    private val slotCards: List<IncludeIapPlanCardBinding> by lazy {
        listOf(binding.cardSlot0, binding.cardSlot1)
    }

    /**
     * Index of the highlighted card, or -1 while nothing is selected; the slots observer
     * auto-focuses a card only while it is -1.
     */
    private var selectedIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is set up edge-to-edge before any content is
        // attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        
        // Initialize ViewModel FIRST before any UI work
        initializeViewModelFirst()
        
        // Must follow the view model setup because setupUIComponentsOptimized writes
        // viewModel.switchFreeTrail.
        initializeUILazy()
        
        // Created before the observers so a Loading state arriving right away can show it.
        loadingDialog = LoadingDialog.newInstance()
        setupBasicObservers()

        // When VIP status becomes active while this screen is open, the paywall closes as if a
        // purchase had succeeded, broadcast included.
        VIPStatusManager.setupAutoClosePaywallOnVIP(this, this) {
            Log.d(TAG, "VIP activated - auto closing paywall")
            finishAction(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // While a purchase is loading or has just succeeded, pausing (for example when the store
        // sheet covers the screen) must not run the view model's pause handling.
        if (isPurchaseInProgress()) return
        viewModel.onPauseViewModel()
    }

    private fun isPurchaseInProgress(): Boolean {
        val currentState = viewModel.purchaseState.value
        // Only these two states count as in progress; Error, idle or any other state lets
        // onPauseViewModel run.
        return currentState is PurchaseState.Loading || currentState is PurchaseState.Success
    }

    /** Initialize ViewModel first to ensure all data is ready before UI setup */
    private fun initializeViewModelFirst() {
        // Scoped to this activity, so a configuration change reuses the same instance.
        viewModel = ViewModelProvider(this, PurchaseViewModelFactory())
            .get(IapNewViewModel::class.java)
            
        // Set initial flags
        viewModel.isSplash = intent.getBooleanExtra("isSplash", false)
        // Both flags default to false when the launching intent omits them; gotoHome reads them to
        // decide whether to navigate home or just close.
        viewModel.isIntro = intent.getBooleanExtra("isIntro", false)

        // Starts the view model's data loading; results come back through the LiveData observed in
        // setupBasicObservers.
        viewModel.setupViewModel()

        // Cleared on every open of this screen.
        Config.offerPaywall = false
    }

    /** Inflate the layout, apply window insets and set up the UI. */
    private fun initializeUILazy() {
        binding = ActivityIapNewV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Applies insets to the main container so content is not drawn under the system bars after
        // enableEdgeToEdge.
        PurchaseActivityUtils.setupWindowInsets(binding.viewMainContainer)
        
        setupUIComponentsOptimized()
        setupClickListenersOptimized()
    }

    private fun setupUIComponentsOptimized() {
        // The remote-config model name is inserted into the first benefit line.
        binding.lblBenefit1.text = getString(R.string.early_access_to, CCARemoteConfig.getRemoteConfigModel().model_iap_offer)
        binding.lblTitleUnlock.text = createProAccessSpannable()
        
        // Setup back handling
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabled back button for this activity
            }
        })

        // Free trial switch
        val subscriptionTrialState = CCARemoteConfig.getRemoteConfigModel().subcriptsion_trial_state
        // The switch starts from the remote-config default, and the label and view model flag are
        // set to match so the three agree before any products load.
        binding.switchView.isChecked = subscriptionTrialState
        binding.lblFreeTrialEnabled.text = if (subscriptionTrialState) {
            getString(R.string.free_trial_enable)
        } else {
            getString(R.string.enable_free_trial)
        }

        viewModel.switchFreeTrail = subscriptionTrialState

        // Show shimmer for all price-bearing elements until products load
        startPriceShimmers()
    }

    /**
     * Place every price-bearing element into shimmer state until real data arrives.
     */
    private fun startPriceShimmers() {
        // Clears any text and hides the top label on both cards so only the shimmer shows;
        // renderCards later stops each card's shimmer when its slot arrives.
        for (card in slotCards) {
            card.tvTitle.text = ""
            card.tvPrice.text = ""
            card.tvLabel.visibility = View.GONE
            card.cardContainer.visibility = View.VISIBLE
            card.shimmerCard.visibility = View.VISIBLE
            card.shimmerCard.startShimmer()
        }
        // The continue button stays disabled until hideContinueShimmerIfReady finds a selected
        // product.
        showContinueShimmer()
    }

    private fun stopCardShimmer(card: IncludeIapPlanCardBinding) {
        card.shimmerCard.stopShimmer()
        card.shimmerCard.visibility = View.GONE
        card.cardContainer.visibility = View.VISIBLE
    }

    private fun showContinueShimmer() {
        binding.btnContinue.isEnabled = false
        binding.btnContinue.visibility = View.INVISIBLE
        binding.btnContinueArrow.visibility = View.INVISIBLE
        binding.shimmerButton.visibility = View.VISIBLE
        binding.shimmerButton.startShimmer()
    }

    private fun hideContinueShimmerIfReady() {
        // Without a selected product the button stays in shimmer and disabled, so buy can't be
        // tapped with nothing chosen.
        if (viewModel.qOProductSelected == null) return
        binding.shimmerButton.stopShimmer()
        binding.shimmerButton.visibility = View.GONE
        binding.btnContinue.visibility = View.VISIBLE
        binding.btnContinueArrow.visibility = View.VISIBLE
        binding.btnContinue.isEnabled = true
    }

    private fun createProAccessSpannable(): SpannableStringBuilder {
        val fullText = "GET PRO ACCESS"
        // Finds the word to highlight; the rounded background span covers exactly its three
        // characters.
        val startIndex = fullText.indexOf("PRO")
        val spannableBuilder = SpannableStringBuilder(fullText)

        if (startIndex != -1) {
            spannableBuilder.setSpan(
                RoundedBackgroundSpan(
                    getColor(R.color.app_color),
                    getColor(R.color.title_color),
                    30f,
                    8f,
                    2f
                ),
                startIndex, startIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Spans the whole 14-character title at scale 1.0, so the text keeps its normal size.
            spannableBuilder.setSpan(
                RelativeSizeSpan(1.0f),
                0, 14,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableBuilder
    }

    private fun setupClickListenersOptimized() {
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.iapClose()
            // Logs both close events before leaving; the back button never passes isPurchased, so
            // no purchase broadcast is sent.
            ChatAnalytics.paywallClose(Config.sourcePurchased)
            finishAction()
        }

        binding.cardSlot0.cardContainer.safeSetOnClickListener {
            onSlotClicked(0)
        }
        binding.cardSlot1.cardContainer.safeSetOnClickListener {
            onSlotClicked(1)
        }
        binding.btnContinue.safeSetOnClickListener {
            // Analytics price is in whole units: for example priceMicros 4990000 becomes 4.99; a
            // missing store ID logs as an empty string and missing currency logs as USD.
            viewModel.qOProductSelected?.let { product ->
                val details = com.example.cca.manager.qonversion_iap.NWQonversion.shared.extractPurchaseDetails(product)
                ChatAnalytics.paywallContinue(
                    source = Config.sourcePurchased,
                    productId = product.storeID ?: "",
                    price = (details?.priceMicros ?: 0.0) / 1_000_000.0,
                    currency = details?.currency?.currencyCode ?: "USD"
                )
            }
            // Calls buy even when no product is selected; the analytics event is only logged when
            // a product exists.
            viewModel.buy(this)
        }

        binding.btnRestore.safeSetOnClickListener {
            viewModel.restore(this)
        }

        // Switch listener with debouncing
        var lastToggleTime = 0L
        // Toggles that come within 300 ms of the last handled toggle skip the UI and view model
        // update; a handled toggle moves focus to the matching card and redraws everything that
        // depends on the trial state.
        binding.switchView.setOnCheckedChangeListener { _, isChecked ->
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastToggleTime > 300) {
                lastToggleTime = currentTime
                binding.lblFreeTrialEnabled.text = if (isChecked) {
                    getString(R.string.free_trial_enable)
                } else {
                    getString(R.string.enable_free_trial)
                }

                viewModel.switchFreeTrail = isChecked
                focusSlotForTrialState(isChecked)
                renderCards()
                updateFreeTrialUI()
                updateTitleContinue()
            }
        }

        // Wires the terms and privacy texts to their links.
        PurchaseActivityUtils.setupTermsAndPrivacy(this, binding.txtTerms, binding.txtPolicy)
    }

    /**
     * Highlight the appropriate slot for the current trial-switch state.
     */
    private fun focusSlotForTrialState(isTrialOn: Boolean) {
        val resolved = viewModel.slots.value ?: return
        // The shared helper picks the card to focus from each slot's role and whether it has a
        // trial; -1 means no card fits and the current selection stays.
        val trialSlot = trialSwitchFocusIndex(
            isTrialOn = isTrialOn,
            slotRoles = resolved.map { it.role },
            slotHasTrial = resolved.map { it.hasTrial }
        )
        if (trialSlot != -1) {
            selectedIndex = trialSlot
            viewModel.selectSlot(trialSlot)
        }
    }

    /**
     * User tapped a card. Selecting a plan other than the trial card while the trial
     * switch is ON turns the switch OFF; selecting the trial card does
     * not change the switch.
     */
    private fun onSlotClicked(index: Int) {
        // Taps before slots load, or on an index beyond the loaded slots, are ignored.
        val resolved = viewModel.slots.value ?: return
        if (index !in resolved.indices) return

        selectedIndex = index
        val trialIndex = viewModel.trialIndex()
        // Example: the trial card is 1 and the switch is on, so tapping card 0 turns the switch
        // off and updates its label and the view model flag before the new selection is drawn.
        if (index != trialIndex && binding.switchView.isChecked) {
            // user picked a no-trial plan -> disable the trial switch
            binding.switchView.isChecked = false
            binding.lblFreeTrialEnabled.text = getString(R.string.enable_free_trial)
            viewModel.switchFreeTrail = false
        }
        // The view model is told about the selection before redrawing, so renderCards and
        // updateTitleContinue read the new product.
        viewModel.selectSlot(index)
        renderCards()
        updateFreeTrialUI()
        updateTitleContinue()

        // Logs the tapped plan with the same micros-to-units conversion used for the continue
        // event.
        resolved.getOrNull(index)?.product?.let { product ->
            val details = com.example.cca.manager.qonversion_iap.NWQonversion.shared.extractPurchaseDetails(product)
            ChatAnalytics.paywallClick(
                source = Config.sourcePurchased,
                productId = product.storeID ?: "",
                price = (details?.priceMicros ?: 0.0) / 1_000_000.0,
                currency = details?.currency?.currencyCode ?: "USD"
            )
        }
    }

    private fun finishAction(isPurchased: Boolean = false) {
        // The IAP-showing flag is cleared before navigation; onDestroy clears it again.
        NavigationManager.setIAPShowing(false)

        if (isPurchased) {
            // Only purchase paths (Success state or VIP activation) send the success broadcast.
            viewModel.sendBroadcastPurchasedSuccess(this)
        }

        gotoHome()
    }

    private fun gotoHome() {
        // When opened from splash or intro there may be nothing to go back to, so home is opened
        // explicitly and given the deep link route and bot ID extras, either of which may be null.
        if (viewModel.isSplash || viewModel.isIntro) {
            // Pass deeplink route and bot ID if available
            val deepLinkRoute = intent.getStringExtra("deeplink_route")
            Log.d(TAG, "finishAction: deeplinkRoute=$deepLinkRoute")
            navigationManager.gotoHome(
                deepLinkRoute = deepLinkRoute,
                botId = intent.getStringExtra("bot_id")
            )
            finish()
            Animatoo.animateSlideDown(this)
        } else {
            // Opened from elsewhere, the screen simply closes over the previous screen with the
            // same slide-down animation.
            finish()
            Animatoo.animateSlideDown(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Always reset the global flag so new sessions can start
        NavigationManager.setIAPShowing(false)

        // Safe cleanup
        try {
            // Both cleanup calls sit in one try block, so if clearAllData throws, the billing
            // queue is not cleared, but the error is logged and the cache is still cleared below.
            viewModel.clearAllData()
            BillingOperationManager.clearQueue()
            Log.d(TAG, "Successfully cleared ViewModel and billing queue")
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing data: ${e.message}", e)
        }

        PurchaseActivityUtils.clearCache()
    }

    private fun setupBasicObservers() {
        // The retry action reloads the view model and resets selectedIndex to -1, so the slots
        // observer auto-focuses a card again when the new data arrives.
        PurchaseActivityUtils.setupCommonDialogs(
            activity = this,
            viewLifecycleOwner = this,
            isOpenBrowserPrivacy = { viewModel.requestOpenApp() },
            onRetryAction = {
                viewModel.setupViewModel()
                selectedIndex = -1
            },
            onRestoreAction = {
                viewModel.restore(this)
            }
        )

        // Purchase state observer
        viewModel.purchaseState.observe(this) { state ->
            when (state) {
                is PurchaseState.Error -> {
                    loadingDialog?.hide()
                    // Only the exact message PurchaseCanceled is logged as cancelled; any other
                    // error message is logged as failed.
                    val result = if (state.message == "PurchaseCanceled") "cancelled" else "failed"
                    viewModel.qOProductSelected?.let { product ->
                        val details = com.example.cca.manager.qonversion_iap.NWQonversion.shared.extractPurchaseDetails(product)
                        ChatAnalytics.paywallPurchase(
                            source = Config.sourcePurchased,
                            productId = product.storeID ?: "",
                            price = (details?.priceMicros ?: 0.0) / 1_000_000.0,
                            currency = details?.currency?.currencyCode ?: "USD",
                            status = result
                        )
                    }
                    // A failed restore also shows a dialog saying no products were purchased;
                    // other errors only hide the loader.
                    if (state.message == "restore_failed") {
                        DialogManager.instance.showDialog(
                            this,
                            getString(R.string.recovery_failed),
                            getString(R.string.you_have_not_purchased_any_products_yet),
                            true
                        )
                    }
                }

                is PurchaseState.Loading -> {
                    // Showing the dialog fragment on a finishing or destroyed activity is skipped,
                    // since the fragment manager can no longer commit.
                    if (!isDestroyed && !isFinishing) {
                        loadingDialog?.showLoading(supportFragmentManager)
                    }
                }

                is PurchaseState.Success -> {
                    loadingDialog?.hide()
                    // Success closes the paywall and sends the purchase broadcast.
                    finishAction(true)
                }

                else -> Unit
            }
        }

        showUserSessionExpired.observe(this) { message ->
            DialogManager.instance.checkAndShowUserSessionExpiredDialog(this, message)
        }

        // Loading always shows the button shimmer; finishing only hides it if a product is
        // selected.
        viewModel.isDataLoading.observe(this) { isLoading ->
            if (isLoading) showContinueShimmer() else hideContinueShimmerIfReady()
        }

        // Every non-empty slot list redraws the cards, the trial area and the continue button; an
        // empty list leaves the shimmers running.
        viewModel.slots.observe(this) { resolved ->
            if (resolved.isEmpty()) return@observe
            // Auto-select only while nothing is selected yet; keep a selection
            // the user has already made.
            if (selectedIndex == -1) {
                focusSlotForTrialState(binding.switchView.isChecked)
            }
            renderCards()
            updateFreeTrialUI()
            updateTitleContinue()
            hideContinueShimmerIfReady()
        }

        /** Free-trial row is shown only when a plan has a trial. */
        viewModel.hasTrial.observe(this) { hasAnyTrial ->
            binding.viewFreeTrial.visibility = if (hasAnyTrial) View.VISIBLE else View.GONE
            if (!hasAnyTrial && binding.switchView.isChecked) {
                binding.switchView.isChecked = false
                binding.lblFreeTrialEnabled.text = getString(R.string.enable_free_trial)
                viewModel.switchFreeTrail = false
                updateFreeTrialUI()
                updateTitleContinue()
            }
        }
    }

    /** Render each visible slot card. */
    private fun renderCards() {
        // Does nothing before slots load; each card reads its own slot, the highest-value index
        // and the trial index from the view model.
        val resolved = viewModel.slots.value ?: return
        val highestIndex = viewModel.highestValueIndex()
        val trialIndex = viewModel.trialIndex()
        val isTrialOn = binding.switchView.isChecked

        slotCards.forEachIndexed { cardIndex, card ->
            val slot = resolved.getOrNull(cardIndex)
            // Cards with no slot are hidden: with one slot, card 1 disappears.
            if (slot == null) {
                card.root.isVisible = false
                return@forEachIndexed
            }
            card.root.isVisible = true
            stopCardShimmer(card)

            val isHighestValue = cardIndex == highestIndex
            // A card shows trial copy only when it is the trial plan and the switch is on; with
            // the switch off the trial plan shows its normal title.
            val isTrialCard = (cardIndex == trialIndex) && isTrialOn

            bindPlanCard(card, slot, isHighestValue, isTrialCard)

            // Only the selected card gets the title-colored stroke; the rest use the input stroke
            // color.
            val stroke = if (cardIndex == selectedIndex) R.color.title_color else R.color.stroke_color_view_input
            card.cardContainer.strokeColor = getColor(stroke)
        }
    }

    /**
     * Fill one card from a PlanSlot.
     *
     * @param isHighestValue card is the highest-value plan (shows the top label)
     * @param isTrialCard    card is the trial plan AND the trial switch is ON (show trial copy)
     */
    private fun bindPlanCard(
        card: IncludeIapPlanCardBinding,
        slot: PlanSlot,
        isHighestValue: Boolean,
        isTrialCard: Boolean
    ) {
        val product = slot.product
        val cachedPrices = viewModel.cachedProducts.value
        // Looks up the cached formatted price by Qonversion ID; resolvePurchaseDisplayPrice falls
        // back to the store price when the cache has none.
        val formattedPrice = cachedPrices?.formattedPrices?.get(product.qonversionID)
        val displayPrice = resolvePurchaseDisplayPrice(
            product.prettyPrice,
            formattedPrice?.formattedPrice
        )

        // Top label: weekly никогда получает плашку
        if (isHighestValue && slot.role != PlanRole.WEEKLY) {
            card.tvLabel.isVisible = true
            // Lifetime shows the best-offer text and yearly shows a save label with a fixed 80%
            // figure; the weekly branch only keeps the when complete, since the check above
            // excludes weekly.
            card.tvLabel.text = when (slot.role) {
                PlanRole.LIFETIME -> getString(R.string.best_offer)
                PlanRole.YEARLY -> StringUtils.formatStringSafely(
                    this@IapNewV2Activity,
                    R.string.save_,
                    "80%"
                )
                PlanRole.WEEKLY -> ""
            }
        } else {
            card.tvLabel.isVisible = false
        }

        when (slot.role) {
            // Each role has its own renderer; the yearly one also gets the cached weekly
            // equivalent.
            PlanRole.LIFETIME -> bindLifetimeCard(card, displayPrice)
            PlanRole.YEARLY ->
                bindYearlyCard(card, slot, displayPrice, formattedPrice?.weeklyEquivalent, isTrialCard)
            PlanRole.WEEKLY -> bindWeeklyCard(card, slot, displayPrice, isTrialCard)
        }
    }

    // ----- Per-role renderers -----

    private fun bindLifetimeCard(card: IncludeIapPlanCardBinding, displayPrice: String) {
        val planTitle = getString(R.string.life_time_access)
        // Title is upper-cased, bold, 1.1 times larger and in the title color.
        val titleSpannable = SpannableStringBuilder().apply {
            val start = length
            append(planTitle.uppercase())
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.1f), 0, length, 0)
            setSpan(ForegroundColorSpan(getColor(R.color.title_color)), 0, length, 0)
        }
        val displayBillingText = ". ${getString(R.string.billed_once)}"
        // Builds the second line, for example "Just " plus the price in bold, then the capitalized
        // billed-once text, all scaled to 0.9.
        val billingInfo = SpannableStringBuilder().apply {
            append("${getString(R.string.just)} ")
            val priceStart = length
            append(displayPrice)
            setSpan(StyleSpan(Typeface.BOLD), priceStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            append(displayBillingText.capitalized())
            setSpan(RelativeSizeSpan(0.9f), 0, length, 0)
        }

        card.tvTitle.text = SpannableStringBuilder().append(titleSpannable).append("\n").append(billingInfo)
        val drawable = ContextCompat.getDrawable(this, R.drawable.img_lifttime)
        // setCompoundDrawables needs explicit bounds, so the intrinsic size is set first; the
        // tinted icon stays on tvPrice while its text is cleared.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable?.setTint(ContextCompat.getColor(this, R.color.title_color))
        card.tvPrice.setCompoundDrawables(drawable, null, null, null)
        card.tvPrice.text = ""
    }

    private fun bindYearlyCard(
        card: IncludeIapPlanCardBinding,
        slot: PlanSlot,
        displayPrice: String,
        weeklyPriceText: String?,
        isTrialCard: Boolean
    ) {
        // Cards are shared between roles, so any lifetime icon left on tvPrice is removed first.
        card.tvPrice.setCompoundDrawables(null, null, null, null)
        // With trial copy on, the title shows the trial length instead of the yearly title.
        val planTitle = if (isTrialCard) trialTitle(slot) else getString(R.string.yearly_access)
        val titleSpannable = SpannableStringBuilder().apply {
            val start = length
            append(planTitle.uppercase())
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.1f), 0, length, 0)
            setSpan(ForegroundColorSpan(getColor(R.color.title_color)), 0, length, 0)
        }
        val priceInfo = SpannableStringBuilder().apply {
            val priceStart = length
            append(displayPrice)
            setSpan(StyleSpan(Typeface.BOLD), priceStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append("/" + getString(R.string.year) + " ")
            // The weekly equivalent goes in parentheses after the yearly price; when the cache has
            // none, the parentheses show only the per-week unit.
            val paddingText = "(≈ ${weeklyPriceText ?: ""}/${getString(R.string.week_l)})"
            val smallPriceStart = length
            append(paddingText)
            val toxicColor = ColorUtils.setAlphaComponent(getColor(R.color.title_color), 128)
            setSpan(RelativeSizeSpan(0.75f), smallPriceStart, length, 0)
            setSpan(ForegroundColorSpan(toxicColor), smallPriceStart, length, 0)
        }

        card.tvTitle.text = SpannableStringBuilder().append(titleSpannable).append("\n").append(priceInfo)
        card.tvPrice.text = ""
    }

    private fun bindWeeklyCard(
        card: IncludeIapPlanCardBinding,
        slot: PlanSlot,
        displayPrice: String,
        isTrialCard: Boolean
    ) {
        // Clears any icon left over from a lifetime render of this card.
        card.tvPrice.setCompoundDrawables(null, null, null, null)

        val planTitle = if (isTrialCard) trialTitle(slot) else getString(R.string.weekly_access)
        val titleSpannable = SpannableStringBuilder().apply {
            val start = length
            append(planTitle.uppercase())
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.1f), 0, length, 0)
            setSpan(ForegroundColorSpan(getColor(R.color.title_color)), 0, length, 0)
        }

        // Unlike the lifetime card, the weekly billing line is not scaled down.
        val displayBillingText = " ${getString(R.string.per_week)}."
        val billingInfo = SpannableStringBuilder().apply {
            append("${getString(R.string.just)} ")
            val priceStart = length
            append(displayPrice)
            setSpan(StyleSpan(Typeface.BOLD), priceStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(displayBillingText.capitalized())
        }

        card.tvTitle.text = SpannableStringBuilder().append(titleSpannable).append("\n").append(billingInfo)
        card.tvPrice.text = ""
    }

    /** Trial title formatted with the slot's trial length. */
    private fun trialTitle(slot: PlanSlot): String =
        StringUtils.formatStringSafely(this, R.string.three_days_free_trial, slot.trialDays)

    private fun updateTitleContinue() {
        // The button reads start free trial only when the view model reports the trial switch on
        // and the selected card is the trial card; any other combination reads continue.
        val isFreeTrialSelected = viewModel.valueChangeSwitchFreeTrail &&
                selectedIndex == viewModel.trialIndex()
        binding.btnContinue.text = if (isFreeTrialSelected) {
            getString(R.string.start_free_trial)
        } else {
            getString(R.string.btn_continue)
        }
        val selectedRole = viewModel.slots.value?.getOrNull(selectedIndex)?.role
        // Lifetime is billed once, so the auto-renew notice is hidden but keeps its space, and the
        // button does not move.
        if (selectedRole == PlanRole.LIFETIME) {
            binding.txtAboveContinue.isInvisible = true
        } else {
            binding.txtAboveContinue.isVisible = true
        }
        binding.txtAboveContinue.text = getString(R.string.auto_renewable) + ". " + getString(R.string.cancel_anytime)
        // Re-enables the button once a product is selected, so a selection made here ends the
        // button shimmer.
        hideContinueShimmerIfReady()
    }

    private fun updateFreeTrialUI() {
        // With the trial on, a tinted no-payment icon and text appear under the button; off, the
        // text is cleared and made invisible rather than gone so the layout keeps its height.
        if (viewModel.valueChangeSwitchFreeTrail) {
            binding.txtUnderContinue.isVisible = true
            val dr = ContextCompat.getDrawable(this, R.drawable.icon_no_payment_now)
            dr?.setBounds(0, 0, dr.intrinsicWidth, dr.intrinsicHeight)
            dr?.setTint(ContextCompat.getColor(this, R.color.app_color))
            binding.txtUnderContinue.setCompoundDrawables(dr, null, null, null)
            binding.txtUnderContinue.text = getString(R.string.no_payment_now)
        } else {
            binding.txtUnderContinue.isInvisible = true
            binding.txtUnderContinue.setCompoundDrawables(null, null, null, null)
            binding.txtUnderContinue.text = ""
        }
    }

    companion object {
        private const val TAG = "IapNewV2Activity"
    }
}

/** The cached formatted price when there is one, else the store's own price text. */
internal fun resolvePurchaseDisplayPrice(prettyPrice: String?, formattedPrice: String?): String =
    formattedPrice?.takeIf { it.isNotEmpty() } ?: prettyPrice ?: ""
