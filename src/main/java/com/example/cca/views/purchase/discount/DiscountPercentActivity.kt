/*
 * Runs a discount-offer paywall screen: it reads the offering id, discount percent and paywall
 * template from the launching intent, gives them to a DiscountViewModel, then builds styled title,
 * price and feature text. Button taps send analytics events and then call the view model's buy or
 * restore, or close the screen. LiveData observers react to purchase state by showing or hiding
 * the loading dialog, logging results and closing the screen. The price observers cache the shown
 * price and currency, which every later analytics call reuses. The view model must exist before
 * the UI and observers are wired, because the click handlers and observers read it directly.
 */
package com.example.cca.views.purchase.discount

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityDiscountPercentBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.DialogManager
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.purchase.PurchaseState
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.view_ver_2.home.menu_feature.CustomTypefaceSpan
import com.example.cca.views.purchase.utils.PurchaseActivityUtils
import com.example.cca.views.purchase.view_model.DiscountViewModel
import com.example.cca.views.purchase.view_model.PurchaseViewModelFactory

/**
 * Each exit path ends in finishAction, which goes home and finishes; a true argument also sends
 * the purchase-success broadcast.
 */
class DiscountPercentActivity : RootActivity() {
    
    // ViewModel specifically for this activity
    private lateinit var viewModel: DiscountViewModel
    
    // ViewBinding instance
    private lateinit var binding: ActivityDiscountPercentBinding
    
    // Store current offer details for analytics
    private var currentOfferPrice: Double = 0.0
    /**
     * currentOfferPrice and this field stay at 0.0 and "USD" until a price observer fires, so a
     * back tap before prices load reports those defaults.
     */
    private var currentOfferCurrency: String = "USD"
    
    /**
     * The order matters: viewModel is lateinit and is read by click listeners and observers, so it
     * is created first. loadingDialog is assigned after the observers are registered, but LiveData
     * delivers values only once the activity is started, so the dialog exists before any Loading
     * state arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        
        // Initialize ViewModel first
        initializeViewModelFirst()
        
        // Initialize UI
        initializeUIOptimized()
        
        // Setup observers
        setupOptimizedObservers()
        
        // Initialize loading dialog
        loadingDialog = LoadingDialog.newInstance()
    }

    override fun onPause() {
        super.onPause()
        
        // A purchase that is in progress or has succeeded is left alone. For Idle, Error, or a
        // null value (no emission yet), onPauseViewModel is called.
        when (viewModel.purchaseState.value) {
            is PurchaseState.Loading, is PurchaseState.Success -> Unit
            else -> {
                viewModel.onPauseViewModel()
            }
        }
    }
    
    private fun initializeViewModelFirst() {
        // Initialize purchase ViewModel
        val factory = PurchaseViewModelFactory()
        // Scoping the provider to this activity returns the same DiscountViewModel after a
        // configuration change instead of creating a new one.
        viewModel = ViewModelProvider(this, factory)[DiscountViewModel::class.java]
        
        // Set up ViewModel with data from intent
        val offeringId = intent.getStringExtra("offering_id") ?: ""
        // Missing extras are not rejected: an empty offering id, a 0 percent and an empty template
        // go to the view model unchanged.
        val discountPercent = intent.getIntExtra("paywall_percent", 0)
        val paywallTemplate = intent.getStringExtra("paywall_template") ?: ""
        
        // Set paywall template in ViewModel
        viewModel.paywallTemplate = paywallTemplate
        
        // The template is assigned before setupViewModel runs, so it is already in place when
        // setup starts. offerView reads it later from the price observers.
        viewModel.setupViewModel(offeringId, discountPercent)
        
        Config.offerPaywall = true

        VIPStatusManager.setupAutoClosePaywallOnVIP(this, this) {
            Log.d("DiscountPercentActivity", "🎉 VIP activated - auto closing discount paywall")
            // A VIP activation counts as a purchase, so the success broadcast is sent before the
            // screen goes home.
            finishAction(true)
        }
    }
    
    private fun initializeUIOptimized() {
        // Initialize ViewBinding
        binding = ActivityDiscountPercentBinding.inflate(layoutInflater)
        // The content view must be set before the insets, text and listeners are applied to the
        // binding's views.
        setContentView(binding.root)
        
        // Setup window insets
        PurchaseActivityUtils.setupWindowInsets(binding.main)
        
        // Setup UI components
        setupUIComponentsOptimized()
        
        // Setup click listeners
        setupClickListenersOptimized()
    }
    
    private fun setupUIComponentsOptimized() {
        // Setup feature text styling with custom typeface
        setupFeatureTextStyling()
    }
    
    private fun setupClickListenersOptimized() {
        // Back button
        binding.btnBack.safeSetOnClickListener {
            // productId is whatever the view model holds at tap time; a price observer overwrites
            // it once prices arrive.
            ChatAnalytics.offerClose(viewModel.productId)
            ChatAnalytics.paywallOfferClose(
                Config.sourcePurchased,
                viewModel.productId,
                currentOfferPrice,
                currentOfferCurrency,
                AppPreferences.offerGroup
            )
            finishAction(false)
        }
        
        // Continue button
        binding.btnContinue.safeSetOnClickListener {
            ChatAnalytics.offerClick(viewModel.productId)
            ChatAnalytics.paywallOfferContinue(
                Config.sourcePurchased,
                viewModel.productId,
                currentOfferPrice,
                currentOfferCurrency,
                AppPreferences.offerGroup
            )
            // Analytics are logged before buy starts, so a continue tap is recorded even if the
            // purchase later fails or is canceled.
            viewModel.buy(this)
        }
        
        // Restore button
        binding.btnRestore.safeSetOnClickListener {
            // A restore that ends in PurchaseState.Error with message "restore_failed" triggers
            // the recovery-failed dialog in the purchase-state observer.
            viewModel.restore(this)
        }
        
        // Terms and Privacy
        PurchaseActivityUtils.setupTermsAndPrivacy(this, binding.txtTerms, binding.txtPolicy)
    }
    
    /**
     * Only the price part is enlarged, to 1.7 times the view's size. For example, price "$4.99"
     * and unit "week" give the just string, a space, a larger "$4.99", then "/week" at normal
     * size.
     */
    private fun setupPriceTextWithMultipleFontSizes(price: String, unit: String) {
        // Create SpannableStringBuilder for the price
        val priceSpannable = SpannableStringBuilder(price)
        priceSpannable.setSpan(
            RelativeSizeSpan(1.7f), 
            0, 
            price.length, 
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // Create the full text: "Just $X.XX/unit"
        val fullText = SpannableStringBuilder(getString(R.string.just))
            .append(" ")
            .append(priceSpannable)
            .append("/")
            .append(unit)
        
        binding.txtPrice.text = fullText
    }
    
    /**
     * Builds two lines: the get_your string, a newline, then the percent at a fixed pixel size
     * followed by a red italic "sale off". For example, 30 gives "30%" large and " sale off"
     * styled after it. append changes mainTitleSpannable in place and keeps each part's spans at
     * their shifted positions.
     */
    private fun setupMainTitleWithCustomStyling(discountPercent: Int) {
        // Create the main title with custom styling
        val mainTitleSpannable = SpannableStringBuilder(getString(R.string.get_your))
        
        // Add discount percentage with biggest font size
        val discountText = "$discountPercent%"
        val discountSpannable = SpannableStringBuilder(discountText)
        // getDimensionPixelSize returns pixels, which is why AbsoluteSizeSpan gets false for its
        // dip flag.
        val biggestFontSize = resources.getDimensionPixelSize(R.dimen.discount_title_large_size)
        discountSpannable.setSpan(
            AbsoluteSizeSpan(biggestFontSize, false),
            0,
            discountText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // Add "Sale Off" with smaller font size (same as other text)
        val saleOffText = "Sale Off".lowercase()
        val saleOffSpannable = SpannableStringBuilder(saleOffText)
        
        // Make "Sale Off" red and italic
        saleOffSpannable.setSpan(
            ForegroundColorSpan(getColor(R.color.color_red_strikethrough)),
            0,
            saleOffText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        saleOffSpannable.setSpan(
            StyleSpan(Typeface.ITALIC),
            0,
            saleOffText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // Combine all parts with line break
        val completeTitle = mainTitleSpannable
            .append("\n")
            .append(discountSpannable)
            .append(" ")
            .append(saleOffSpannable)
        
        // Runs on every discountPercentValue emission and replaces the whole title each time.
        binding.txtGiftTitle.text = completeTitle
    }
    
    private fun setupFeatureTextStyling() {
        // String.format puts the remote-config model name into the gpt4_feature format string
        // before the text is styled.
        val gpt4Text = String.format(getString(R.string.gpt4_feature), CCARemoteConfig.remoteConfigModel.model_iap_offer)
        setupFeatureText(binding.txtFeature1, gpt4Text)
        
        // Feature 2: AI Image
        val aiImageText = getString(R.string.ai_image_feature)
        setupFeatureText(binding.txtFeature2, aiImageText)
        
        // Feature 3: Smart Search
        val smartSearchText = getString(R.string.smart_search_feature)
        setupFeatureText(binding.txtFeature3, smartSearchText)
        
        // Feature 4: Voice Chat
        val voiceChatText = getString(R.string.voice_chat_feature)
        setupFeatureText(binding.txtFeature4, voiceChatText)
    }
    
    private fun setupFeatureText(textView: TextView, fullText: String) {
        val spannableString = SpannableStringBuilder(fullText)
        // Only the first colon counts. For "Voice Chat: talk freely", colonIndex is 10, so the
        // bold span covers indices 0 to 11, which is "Voice Chat:". Text with no colon is shown
        // unstyled.
        val colonIndex = fullText.indexOf(":")
        
        if (colonIndex != -1) {
            // Apply custom typeface to text before colon
            val typeface = ResourcesCompat.getFont(this, R.font.noto_sans_extra_bold)
            spannableString.setSpan(
                CustomTypefaceSpan(typeface),
                0,
                colonIndex + 1, // +1 to include the colon
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        textView.text = spannableString
    }
    
    /**
     * The restore action passed here does nothing, while cancel closes the screen as not
     * purchased.
     */
    private fun setupOptimizedObservers() {
        // Setup common dialogs
        PurchaseActivityUtils.setupCommonDialogs(
            activity = this,
            viewLifecycleOwner = this,
            onRestoreAction = { },
            onCancelAction = {
                finishAction(false)
            }
        )
        
        
        // Purchase state
        viewModel.purchaseState.observe(this) { state ->
            when (state) {
                is PurchaseState.Loading -> {
                    // Showing a fragment dialog on a finishing or destroyed activity would fail,
                    // so Loading is ignored in those states.
                    if (!isDestroyed && !isFinishing) {
                        loadingDialog?.showLoading(supportFragmentManager)
                    }
                }
                is PurchaseState.Success -> {
                    // Success hides the dialog, logs the buy, clears the stored deep-link data and
                    // only then leaves as purchased.
                    loadingDialog?.hide()
                    ChatAnalytics.apply {
                        offerBuy(viewModel.qOProductSelected)
                    }
                    AppPreferences.clearDeepLinkData()
                    finishAction(true)
                }
                is PurchaseState.Error -> {
                    loadingDialog?.hide()
                    
                    // Only "PurchaseCanceled" maps to "cancel". Every other message, including
                    // "restore_failed", maps to "failed", and offerFailed is logged for all
                    // errors, whether canceled or not.
                    val errorMessage = if (state.message == "PurchaseCanceled") "cancel" else "failed"
                    
                    // Track paywall offer analytics
                    ChatAnalytics.paywallOfferBuy(
                        Config.sourcePurchased,
                        viewModel.productId,
                        currentOfferPrice,
                        currentOfferCurrency,
                        AppPreferences.offerGroup,
                        errorMessage
                    )
                    
                    // Handle cancel separately
                    if (state.message == "PurchaseCanceled") {
                        ChatAnalytics.offerCancel(viewModel.productId)
                    }
                    
                    // Handle general failure
                    ChatAnalytics.offerFailed(viewModel.productId, state.message)
                    
                    // Show restore dialog for restore_failed
                    if (state.message == "restore_failed") {
                        // No finishAction is called here, so after a failed restore the user stays
                        // on the paywall.
                        DialogManager.instance.showDialog(
                            this,
                            getString(R.string.recovery_failed),
                            getString(R.string.you_have_not_purchased_any_products_yet),
                            true
                        )
                    }
                }
                is PurchaseState.Idle -> { }
            }
        }
        
        // Discount percent
        viewModel.discountPercentValue.observe(this) { percent ->
            setupMainTitleWithCustomStyling(percent)
        }
        
        // Price data observers
        viewModel.priceWeekly.observe(this) { priceInfo ->
            priceInfo?.let {
                // Whichever of the weekly, monthly or yearly feeds emits last wins: it sets
                // productId, the cached price and currency, the price text, and logs its own view
                // events.
                viewModel.productId = it.productId
                // Every character except digits and dots is removed before parsing. For example,
                // "$1,299.00" becomes "1299.00" and then 1299.0, while text with no number, or
                // with several dots such as "1.2.3", falls back to 0.0.
                val priceValue = it.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferPrice = priceValue
                currentOfferCurrency = it.symbol
                
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                ChatAnalytics.paywallOfferView(
                    Config.sourcePurchased,
                    viewModel.productId,
                    currentOfferPrice,
                    currentOfferCurrency,
                    AppPreferences.offerGroup
                )
                setupPriceTextWithMultipleFontSizes(it.price , getString(R.string.week_l).lowercase())
            }
        }
        // Same handling as the weekly observer, with the month unit in the price text.
        viewModel.priceMonthly.observe(this) { priceInfo ->
            priceInfo?.let {
                viewModel.productId = it.productId
                val priceValue = it.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferPrice = priceValue
                currentOfferCurrency = it.symbol
                
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                ChatAnalytics.paywallOfferView(
                    Config.sourcePurchased,
                    viewModel.productId,
                    currentOfferPrice,
                    currentOfferCurrency,
                    AppPreferences.offerGroup
                )
                setupPriceTextWithMultipleFontSizes(it.price, getString(R.string.month).lowercase())
            }
        }
        // Same handling as the weekly observer, with the year unit in the price text.
        viewModel.priceYearly.observe(this) { priceInfo ->
            priceInfo?.let {
                viewModel.productId = it.productId
                val priceValue = it.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferPrice = priceValue
                currentOfferCurrency = it.symbol
                
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                ChatAnalytics.paywallOfferView(
                    Config.sourcePurchased,
                    viewModel.productId,
                    currentOfferPrice,
                    currentOfferCurrency,
                    AppPreferences.offerGroup
                )
                setupPriceTextWithMultipleFontSizes(it.price , getString(R.string.year).lowercase())
            }
        }
    }
    
    /**
     * Whatever the argument, this navigates home and finishes. The slide-down animation is applied
     * after finish, so it is used for this screen's exit transition.
     */
    private fun finishAction(isPurchased: Boolean) {
        if(isPurchased){
            viewModel.sendBroadcastPurchasedSuccess(this)
        }
        navigationManager.gotoHome()
        finish()
        Animatoo.animateSlideDown(this)
    }
}
