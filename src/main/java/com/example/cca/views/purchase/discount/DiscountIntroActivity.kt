package com.example.cca.views.purchase.discount

import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityDiscountIntroBinding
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
import com.google.gson.Gson

class DiscountIntroActivity : RootActivity() {

    private lateinit var binding: ActivityDiscountIntroBinding

    private lateinit var viewModel: DiscountViewModel
    // Store current offer details for analytics
    private var currentOfferPrice: Double = 0.0
    /**
     * These keep their defaults of 0.0 and "USD" until a price emits, so an early back press
     * reports those values.
     */
    private var currentOfferCurrency: String = "USD"


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // The ViewModel must exist before the UI is built, because the observers and click
        // listeners set up there read viewModel.
        initializeViewModelFirst()
        
        // Initialize UI with optimizations
        initializeUIOptimized()
        
        loadingDialog = LoadingDialog.newInstance()
    }

    override fun onPause() {
        super.onPause()
        // Pausing during Loading or Success would interfere with an in-progress or finished
        // purchase, so onPauseViewModel only runs from Idle or Error.
        viewModel.purchaseState.value.let {
            if (it !is PurchaseState.Loading && it !is PurchaseState.Success) {
                viewModel.onPauseViewModel()
            }
        }
    }
    
    /*** Initialize ViewModel and mark the offer paywall as shown */
    private fun initializeViewModelFirst() {
        // Setup ViewModel immediately
        val factory = PurchaseViewModelFactory()
        viewModel = ViewModelProvider(this, factory).get(DiscountViewModel::class.java)
        val offeringID = intent.getStringExtra("offering_id") ?: ""
        viewModel.paywallTemplate = intent.getStringExtra("paywall_template") ?: ""
        // A missing offering_id or paywall_template extra becomes an empty string rather than
        // null.
        viewModel.setupViewModel(offeringID, includeWeeklyCalc = true)
        
        // Set offer paywall = true
        Config.offerPaywall = true

        // Setup auto-close when VIP is activated
        VIPStatusManager.setupAutoClosePaywallOnVIP(this, this) {
            Log.d("DiscountIntroActivity", "🎉 VIP activated - auto closing discount paywall")
            // The VIP callback finishes as a purchase, so the success broadcast is sent as well.
            finishAction(true)
        }
    }
    
    /** OPTIMIZED: Initialize UI components with better performance */
    private fun initializeUIOptimized() {
        binding = ActivityDiscountIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup window insets
        PurchaseActivityUtils.setupWindowInsets(binding.main)

        // Setup UI components
        setupUIComponentsOptimized()

        // Setup click listeners
        setupClickListenersOptimized()

        // Setup observers with optimized handling
        setupOptimizedObservers()
    }
    

    /*** OPTIMIZED: Setup UI components with performance improvements */
    private fun setupUIComponentsOptimized() {
        // Setup feature text styling
        setupFeatureTextStyling()
        // Setup upgrade title and badge
        setupUpgradeTitleBadge()
    }

    /*** Apply styled text to the feature list */
    private fun setupFeatureTextStyling() {
        // GPT-4 Feature with custom model - bold only "GPT-4:"
        val gpt4Text = String.format(getString(R.string.gpt4_feature), CCARemoteConfig.remoteConfigModel.model_iap_offer)
        setupFeatureText(binding.txtFeature1, gpt4Text)
        
        // AI Image Creation
        setupFeatureText(binding.txtFeature2, getString(R.string.ai_image_feature))
        
        // Web Search
        setupFeatureText(binding.txtFeature3, getString(R.string.smart_search_feature))
        
        // Voice Chat
        setupFeatureText(binding.txtFeature4, getString(R.string.voice_chat_feature))
    }
    
    /*** Apply text styling: bold only text before colon, regular text after */
    private fun setupFeatureText(textView: TextView, fullText: String) {
        val spannableString = SpannableStringBuilder(fullText)
        
        // Find the position of the first colon
        val colonIndex = fullText.indexOf(":")
        
        if (colonIndex != -1) {
            // Set bold font for text before colon (including colon)
            val boldTypeface = ResourcesCompat.getFont(this, R.font.noto_sans_extra_bold)
            val customBoldSpan = CustomTypefaceSpan(boldTypeface)
            // The bold span runs from the start through the colon itself; text without a colon
            // stays entirely in the default font.
            spannableString.setSpan(customBoldSpan, 0, colonIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            // Text after colon will automatically use regular font (default)
        }
        
        textView.text = spannableString
    }


    /** Setup upgrade title badge once the title has been laid out */
    private fun setupUpgradeTitleBadge() {
        binding.txtUpgradeTitle.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the badge is added
                // once. Without this, every later layout would stack another badge view.
                binding.txtUpgradeTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // This runs only after layout, because the computation needs the title's real
                // width; before layout that width is 0 and the badge would land off position.
                addBadgeBehindProText()
            }
        })
    }
    

    /**
     * Set main title with custom font styling - price in larger size and extra bold
     */
    private fun setupMainTitleWithCustomStyling(price: String, oldPrice: String, period: String, pricePerWeek: String) {
        val onlyText = getString(R.string.only)
        // Only a weekly product shows its own price in the headline. Other periods show the
        // per-week split, because the line always ends in "/week".
        val priceToUse = if (period == "week") price else pricePerWeek
        // Create spannable string
        var fullText = "$onlyText $priceToUse"
        var titleSpannable = SpannableStringBuilder(fullText)
        // Apply extra bold font to price
        val extraBoldTypeface = ResourcesCompat.getFont(this, R.font.noto_sans_extra_bold)
        val priceSpan = CustomTypefaceSpan(extraBoldTypeface)
        // Both spans cover only "only + price". The "/week" suffix is appended afterwards, outside
        // the span range, so it keeps the TextView's default font and size.
        titleSpannable.setSpan(priceSpan, 0, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Make price text larger using AbsoluteSizeSpan
        val largerTextSize = resources.getDimensionPixelSize(R.dimen.discount_price_size)
        val sizeSpan = AbsoluteSizeSpan(largerTextSize, false)
        titleSpannable.setSpan(sizeSpan, 0, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        fullText =  "/" + getString(R.string.week_l)
        titleSpannable.append(fullText)
        // Set the styled text
        binding.txtWeeklyPrice.text = titleSpannable


        var bottomText = SpannableStringBuilder(getString(R.string.just))
        var bottomPrice = SpannableStringBuilder(price)
        val bottomBoldSpan = CustomTypefaceSpan(ResourcesCompat.getFont(this, R.font.noto_sans_bold))
        bottomPrice.setSpan(bottomBoldSpan, 0, price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        var oldPricePro = SpannableStringBuilder(oldPrice)
        Log.e(TAG, " price.length $oldPricePro")

        oldPricePro.setSpan(CustomTypefaceSpan(ResourcesCompat.getFont(this, R.font.noto_sans_bold)), 0, oldPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Periods other than week, month or year fall back to the first-week wording. Callers
        // already lowercase the period, and it is lowercased again here.
        val firstText = when(period.lowercase()){
            "week" -> {
                getString(R.string.first_week)
            }

            "month" -> {
                getString(R.string.first_month)
            }
            "year" -> {
                getString(R.string.first_year)
            }

            else -> getString(R.string.first_week)
        }

        // Result reads: just <price bold> <first period> then <old price bold> later.
        bottomText.append(" ").append(bottomPrice).append(" $firstText ${getString(R.string.then)} ").append(oldPricePro)
            .append(" ${getString(R.string.later)}")
        binding.txtYearlyPrice.text = bottomText
    }
    
    /**
     * Add badge image to FrameLayout at UPGRADE position (measured after layout to avoid offsets)
     */
    private fun addBadgeBehindProText() {
        val upgradeTextView = binding.txtUpgradeTitle
        // If the title is not directly inside a FrameLayout, no badge is added and the title text
        // is also left unchanged.
        val parent = upgradeTextView.parent as? FrameLayout ?: return

        // Set title text
        upgradeTextView.text = "UPGRADE PRO"

        // Measure text using TextView paint for accurate widths
        val paint = Paint()
        paint.textSize = upgradeTextView.textSize
        paint.typeface = upgradeTextView.typeface
        paint.isAntiAlias = true

        val upgradeWidth = paint.measureText("UPGRADE")
        val spaceWidth = paint.measureText(" ")
        val proWidth = paint.measureText("PRO")
        val totalTextWidth = paint.measureText("UPGRADE PRO")

        // Center X of PRO equals center - totalWidth/2 + offsets => compute analytically
        // Use TextView measured width to align center
        val textViewWidth = upgradeTextView.width
        // Horizontal centre of "PRO" inside the view, assuming the whole string is drawn centred:
        // start of the centred text plus "UPGRADE " plus half of "PRO". Example: view 300, total
        // 200, UPGRADE 120, space 10, PRO 70 gives 150 - 100 + 120 + 10 + 35 = 215.
        val proStartX = (textViewWidth / 2f) - (totalTextWidth / 2f) + upgradeWidth + spaceWidth + (proWidth / 2f)

        val baseWidth = resources.getDimensionPixelSize(R.dimen.dp90_badge_width)
        val baseHeight = resources.getDimensionPixelSize(R.dimen.dp45_badge_height)
        val badgeView = View(this).apply {
            id = View.generateViewId()
            background = ContextCompat.getDrawable(this@DiscountIntroActivity, R.drawable.bg_upgrade_pro_badge)
        }
        val badgeLayoutParams = FrameLayout.LayoutParams(baseWidth, baseHeight).apply {
            val badgeOffset = baseWidth / 2f
            // The margin is the PRO centre minus half the badge width, so the badge is centred
            // under PRO. With the example above and a 90px badge, leftMargin = 215 - 45 = 170.
            leftMargin = (proStartX - badgeOffset).toInt()
            gravity = Gravity.CENTER_VERTICAL
        }
        badgeView.elevation = -1f
        // Index 0 puts the badge first in the FrameLayout, so it is drawn before the title and
        // sits behind the text; the negative elevation keeps it below as well.
        parent.addView(badgeView, 0, badgeLayoutParams)
    }




    /** OPTIMIZED: Setup click listeners with debouncing and better performance */
    private fun setupClickListenersOptimized() {
        // Back button
        binding.btnBack.safeSetOnClickListener {
            // Track offer close analytics
            ChatAnalytics.offerClose(viewModel.productId)
            ChatAnalytics.paywallOfferClose(
               Config.sourcePurchased, viewModel.productId, currentOfferPrice, currentOfferCurrency, AppPreferences.offerGroup
            )
            finishAction(false)
        }

        // Continue button
        binding.btnContinue.safeSetOnClickListener {
            // Track offer click analytics
            ChatAnalytics.offerClick(viewModel.productId)
            ChatAnalytics.paywallOfferContinue(
                Config.sourcePurchased, viewModel.productId, currentOfferPrice, currentOfferCurrency, AppPreferences.offerGroup
            )
            viewModel.buy(this)
        }

        // Restore button
        binding.btnRestore.safeSetOnClickListener {
            viewModel.restore(this)
        }

        // Terms and Privacy
        PurchaseActivityUtils.setupTermsAndPrivacy(this, binding.txtTerms, binding.txtPolicy)
    }

    private fun finishAction(isPurchased: Boolean) {
        // The success broadcast is sent only for a purchase; a back press closes the screen
        // without it.
        if (isPurchased) {
            viewModel.sendBroadcastPurchasedSuccess(this)
        }

        // Home is always opened before this screen finishes, whether or not a purchase happened.
        navigationManager.gotoHome()

        finish()
        Animatoo.animateSlideDown(this)
    }

    private fun setupOptimizedObservers() {
        // Setup common dialogs using utility
        PurchaseActivityUtils.setupCommonDialogs(
            activity = this,
            viewLifecycleOwner = this
        )

        // Purchase state observer
        viewModel.purchaseState.observe(this) { state ->
            when (state) {
                is PurchaseState.Loading -> {
                    // The dialog is skipped while the activity is finishing, since showing a
                    // fragment on a dying activity can throw.
                    if (!isDestroyed && !isFinishing) {
                        loadingDialog?.showLoading(supportFragmentManager)
                    }
                }

                is PurchaseState.Success -> {
                    loadingDialog?.hide()

                    // Track purchase success
                    ChatAnalytics.offerBuy(viewModel.qOProductSelected)

                    // Clear deep link data after successful purchase
                    AppPreferences.clearDeepLinkData()

                    finishAction(true)
                }

                is PurchaseState.Error -> {
                    Log.e(TAG, "Purchase error: ${state.message}")
                    loadingDialog?.hide()
                    // Track purchase error
                    val status = if (state.message == "PurchaseCanceled") "cancel" else "failed"
                    ChatAnalytics.paywallOfferBuy(
                        Config.sourcePurchased,
                        viewModel.productId,
                        currentOfferPrice,
                        currentOfferCurrency,
                        AppPreferences.offerGroup,
                        status  // Pass status for analytics
                    )
                    if (state.message == "PurchaseCanceled") {
                        ChatAnalytics.offerCancel(viewModel.productId)
                    }
                    // Track purchase failed
                    ChatAnalytics.offerFailed(viewModel.productId, state.message)
                    // Only "restore_failed" shows a dialog. All other errors only hide the loading
                    // dialog and log analytics.
                    if (state.message == "restore_failed") {
                        // Show product not purchased message
                        DialogManager.getInstance().showDialog(
                            this as AppCompatActivity,
                            getString(R.string.recovery_failed),
                            getString(R.string.you_have_not_purchased_any_products_yet),
                            true
                        )
                    }

                }

                PurchaseState.Idle -> {
                    // Do nothing for idle state
                }
            }
        }

        // Price observers
        viewModel.priceTrial.observe(this) { trialPrice ->
            Log.e("priceTrial", "price trail ${Gson().toJson(trialPrice)}")

            // Each price stream overwrites productId and the analytics price and currency.
            // Whichever stream emits last decides what Continue buys and what is reported, and
            // each emission logs another offer view.
            trialPrice?.let { price ->
                viewModel.productId = price.productId
                // Store offer details for analytics
                // Extract numeric value from price string (e.g., "$10.99" -> 10.99)
                val numericPrice = price.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferPrice = numericPrice
                currentOfferCurrency = price.symbol
                
                // Track offer view
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                
                // Track paywall offer view
                ChatAnalytics.paywallOfferView(
                    Config.sourcePurchased,
                    viewModel.productId,
                    currentOfferPrice,
                    currentOfferCurrency,
                    AppPreferences.offerGroup
                )
                
                setupMainTitleWithCustomStyling(
                    price.price,
                    price.oldPrice,
                    price.period.lowercase(),
                    price.split
                )
            }
        }
        
        // Same handling as the trial price, for the value carried by priceMonthly.
        viewModel.priceMonthly.observe(this) { threeMonthPrice ->
            Log.e("priceMonthly", "priceMonthly called")

             threeMonthPrice?.let { price ->
                viewModel.productId = price.productId
                // Store offer details for analytics
                // Extract numeric value from price string (e.g., "$10.99" -> 10.99)
                val numericPrice = price.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferPrice = numericPrice
                currentOfferCurrency = price.symbol
                
                // Track offer view
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                
                // Track paywall offer view
                ChatAnalytics.paywallOfferView(
                    Config.sourcePurchased,
                    viewModel.productId,
                    currentOfferPrice,
                    currentOfferCurrency,
                    AppPreferences.offerGroup
                )
                
                setupMainTitleWithCustomStyling(
                    price.price,
                    price.oldPrice,
                    price.period.lowercase(),
                    price.split
                )
            }
        }

        // Same handling again, for the value carried by priceYearly.
        viewModel.priceYearly.observe(this) { yearlyPrice ->
            Log.e("priceYearly", "priceYearly called ${Gson().toJson(yearlyPrice)}")
            yearlyPrice?.let { price ->
                viewModel.productId = price.productId
                // Store offer details for analytics
                // Extract numeric value from price string (e.g., "$10.99" -> 10.99)
                val numericPrice = price.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferPrice = numericPrice
                currentOfferCurrency = price.symbol
                
                // Track offer view
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                
                // Track paywall offer view
                ChatAnalytics.paywallOfferView(
                    Config.sourcePurchased,
                    viewModel.productId,
                    currentOfferPrice,
                    currentOfferCurrency,
                    AppPreferences.offerGroup
                )
                
                setupMainTitleWithCustomStyling(
                    price.price,
                    price.oldPrice,
                    price.period.lowercase(),
                    price.split
                )
            }
        }
    }
}
