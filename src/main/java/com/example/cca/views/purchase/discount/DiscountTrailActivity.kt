/*
 * Shows a discount or free-trial paywall and runs its purchase flow. onCreate must call
 * initializeViewModelFirst before the UI and observers, because both read the lateinit viewModel,
 * and the price observers write into the binding created by initializeUIOptimized. Each price
 * emission stores the product id, a numeric price and a currency symbol in the view model and in
 * this activity's fields. The click handlers and error analytics later reuse those values. Buy and
 * restore are delegated to the view model, and its purchaseState drives the loading dialog.
 * Purchase success and VIP activation both end in finishAction(true).
 */
package com.example.cca.views.purchase.discount

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityDiscountTrailBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.DialogManager
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.purchase.PurchaseState
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.purchase.utils.PurchaseActivityUtils
import com.example.cca.views.purchase.utils.StringUtils
import com.example.cca.views.purchase.view_model.DiscountViewModel
import com.example.cca.views.purchase.view_model.PurchaseViewModelFactory

class DiscountTrailActivity : RootActivity() {

    private lateinit var viewModel: DiscountViewModel
    private lateinit var binding: ActivityDiscountTrailBinding
    /**
     * Holds "USD" until a price emission replaces it with info.symbol, so closing the screen
     * before any price arrives reports "USD" with a price of 0.0.
     */
    private var currentOfferCurrency: String = "USD"
    /**
     * Numeric price parsed from the most recent price emission; it stays 0.0 when that price
     * string holds no digits.
     */
    private var currentOfferPrice: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        initializeViewModelFirst()
        initializeUIOptimized()
        setupOptimizedObservers()
        loadingDialog = LoadingDialog.newInstance()
    }

    override fun onPause() {
        super.onPause()
        // purchaseState.value may be null before its first emission; `is` is false for null, so
        // that case reaches onPauseViewModel like Idle and Error do. Pause handling is skipped
        // only while a purchase is loading or has succeeded.
        if (viewModel.purchaseState.value is PurchaseState.Loading || viewModel.purchaseState.value is PurchaseState.Success) {
        } else {
            viewModel.onPauseViewModel()
        }
    }


    // ✅ Initialize ViewModel first
    private fun initializeViewModelFirst() {
        // ViewModelProvider returns the same DiscountViewModel for this activity across
        // configuration changes, so setupViewModel runs again on the existing instance after a
        // rotation.
        viewModel = ViewModelProvider(this, PurchaseViewModelFactory())[DiscountViewModel::class.java]

        // Get offering ID and template from intent
        val offeringId = intent.getStringExtra("offering_id") ?: ""
        // Missing intent extras fall back to empty strings; offeringId is passed on unchanged.
        viewModel.paywallTemplate = intent.getStringExtra("paywall_template") ?: ""

        viewModel.setupViewModel(offeringId)

        // Set config flags
        Config.offerPaywall = true

        // Setup auto-close when VIP is activated from anywhere
        VIPStatusManager.setupAutoClosePaywallOnVIP(
            lifecycleOwner = this@DiscountTrailActivity,
            activity = this@DiscountTrailActivity
        ) {
            Log.d("DiscountTrailActivity", "🎉 VIP activated - auto closing discount paywall")
            // VIP status gained elsewhere is treated as a purchase, so the success broadcast is
            // sent before returning home.
            finishAction(true)
        }
    }

    // ✅ Initialize UI with ViewBinding
    private fun initializeUIOptimized() {
        binding = ActivityDiscountTrailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PurchaseActivityUtils.setupWindowInsets(binding.main)
        setupUIComponentsOptimized()
        setupClickListenersOptimized()
    }

    private fun setupUIComponentsOptimized() {
        // Setup TRY PRO badge
        setupTryProTitleBadge()
    }

    private fun setupPriceText(price: String, period: String, freeDays: Int) {
        // A zero-day trial hides the trial line with INVISIBLE, so its space in the layout is
        // kept, and the button reads continue. The trial text below is still formatted with the
        // count.
        if (freeDays == 0) {
            binding.txtTrialPeriod.visibility = View.INVISIBLE
            binding.btnStartTrial.text = getString(R.string.btn_continue)
        } else {
            binding.btnStartTrial.text = getString(R.string.start_free_trial)
        }
        binding.txtTrialPeriod.text = StringUtils.formatStringSafely(this, R.string.three_days_free_trial,freeDays)
        val fullText = SpannableStringBuilder(getString(R.string.then)).apply {
            // The period check ignores case: "week" and "month" get their own labels, and any
            // other value, including an empty one, falls back to per_year. Example: price "$4.99"
            // and period "Month" give the then string followed by " $4.99 " and the lowercased
            // per_month text.
            val periodLowerCase = when {
                period.equals("week", ignoreCase = true) -> getString(R.string.per_week).lowercase()
                period.equals("month", ignoreCase = true) -> getString(R.string.per_month).lowercase()
                else -> getString(R.string.per_year).lowercase()
            }
            append(" ${price} ${periodLowerCase}")
        }
        binding.txtPrice.text = fullText
    }

    // ✅ Setup TRY PRO badge once the title has been laid out
    private fun setupTryProTitleBadge() {
        // The title's width is 0 until it has been laid out, and the badge position depends on
        // that width. The listener removes itself on its first callback, so the badge is added
        // once per registration.
        binding.txtTryProTitle.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.txtTryProTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                addProBadge()
            }
        })
    }

    private fun addProBadge() {
        val textView = binding.txtTryProTitle
        // The badge is placed with FrameLayout margins, so no badge is added when the title's
        // parent is some other kind of layout.
        val parent = textView.parent as? FrameLayout ?: return

        // Update text first
        binding.txtTryProTitle.text = "TRY PRO FOR FREE"

        // Measurement is posted so it runs after the text change above has been laid out. A Paint
        // copying the view's text size and typeface measures each word.
        textView.post {
            val paint = Paint().apply {
                textSize = textView.textSize
                typeface = textView.typeface
                isAntiAlias = true
            }

            val tryWidth = paint.measureText("TRY")
            val space1Width = paint.measureText(" ")
            val proWidth = paint.measureText("PRO")
            val fullTextWidth = paint.measureText("TRY PRO FOR FREE")

            // Calculate PRO center position within the centered text
            val textStartX = (textView.width / 2f) - (fullTextWidth / 2f)
            val proCenterX = textStartX + tryWidth + space1Width + (proWidth / 2f)

            val proBadge = View(this).apply {
                id = View.generateViewId()
                background = ContextCompat.getDrawable(
                    this@DiscountTrailActivity,
                    R.drawable.bg_upgrade_pro_badge
                )
            }

            val params = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dp90_badge_width),
                resources.getDimensionPixelSize(R.dimen.dp45_badge_height)
            ).apply {
                // Shifts the badge left by half its width so it centers on PRO. With a 180 px
                // badge and a center of 205, leftMargin is 115.
                leftMargin =
                    (proCenterX - resources.getDimensionPixelSize(R.dimen.dp90_badge_width) / 2f).toInt()
                gravity = Gravity.CENTER_VERTICAL
            }
            // Index 0 and a negative elevation keep the badge drawn beneath the title text, so it
            // reads as a backdrop behind PRO.
            proBadge.elevation = -1f
            parent.addView(proBadge, 0, params)
        }
    }

    // ✅ Click listeners
    private fun setupClickListenersOptimized() {
        binding.btnBack.safeSetOnClickListener {
            // Two close events are sent, using whatever product, price and currency the last price
            // emission left. No product id is known if no price has arrived yet.
            ChatAnalytics.offerClose(viewModel.productId)
            
            // Paywall close analytics
            ChatAnalytics.paywallOfferClose(
                source = Config.sourcePurchased,
                productId = viewModel.productId,
                price = currentOfferPrice,
                currency = currentOfferCurrency,
                offerGroup = AppPreferences.offerGroup
            )
            
            finishAction(false)
        }

        binding.btnStartTrial.safeSetOnClickListener {
            // Analytics fire before the purchase starts. The outcome returns only through
            // purchaseState, not from this call.
            ChatAnalytics.offerClick(viewModel.productId)
            
            // Paywall continue analytics
            ChatAnalytics.paywallOfferContinue(
                source = Config.sourcePurchased,
                productId = viewModel.productId,
                price = currentOfferPrice,
                currency = currentOfferCurrency,
                offerGroup = AppPreferences.offerGroup
            )
            
            viewModel.buy(this)
        }

        binding.btnRestore.safeSetOnClickListener {
            // A failed restore comes back as an Error with the message "restore_failed", which the
            // observer turns into a dialog.
            viewModel.restore(this)
        }

        // Use utility for terms and privacy
        PurchaseActivityUtils.setupTermsAndPrivacy(
            activity = this,
            txtTerms = binding.txtTerms,
            txtPolicy = binding.txtPolicy
        )
    }

    // ✅ Setup observers for state changes
    private fun setupOptimizedObservers() {
        // Use utility for common dialogs
        PurchaseActivityUtils.setupCommonDialogs(
            activity = this,
            viewLifecycleOwner = this,
            onCancelAction = {
                finishAction(false)
            }
        )

        // Purchase state
        viewModel.purchaseState.observe(this) { state ->
            when (state) {
                is PurchaseState.Loading -> {
                    // The loading dialog is not shown once the activity is finishing or destroyed,
                    // since a fragment-based dialog needs a live fragment manager.
                    if (!isDestroyed && !isFinishing) {
                        loadingDialog?.showLoading(supportFragmentManager)
                    }
                }

                is PurchaseState.Success -> {
                    loadingDialog?.hide()
                    // This event uses qOProductSelected, while every other event here uses
                    // productId.
                    ChatAnalytics.offerBuy(viewModel.qOProductSelected)
                    
                    // Deep-link data is cleared only on a successful purchase. Closing or
                    // cancelling leaves it in place.
                    AppPreferences.clearDeepLinkData()
                    finishAction(true)
                }

                is PurchaseState.Error -> {
                    Log.e(TAG, "Purchase error: ${state.message}")
                    loadingDialog?.hide()

                    // Paywall buy failed/cancel analytics
                    val revenueStatus = if (state.message == "PurchaseCanceled") "cancel" else "failed"
                    ChatAnalytics.paywallOfferBuy(
                        source = Config.sourcePurchased,
                        productId = viewModel.productId,
                        price = currentOfferPrice,
                        currency = currentOfferCurrency,
                        offerGroup = AppPreferences.offerGroup,
                        status = revenueStatus
                    )

                    if (state.message == "PurchaseCanceled") {
                        ChatAnalytics.offerCancel(viewModel.productId)
                    }
                    ChatAnalytics.offerFailed(viewModel.productId, state.message)
                    if (state.message == "restore_failed") {
                        DialogManager.instance.showDialog(
                            this,
                            getString(R.string.recovery_failed),
                            getString(R.string.you_have_not_purchased_any_products_yet),
                            isCancelable = true
                        )
                    }
                }

                is PurchaseState.Idle -> {}
            }
        }

        // Product info
        viewModel.priceTrial.observe(this) { priceInfo ->
            priceInfo?.let { info ->
                Log.e(TAG, " Price Info: $info")
                // Writing productId here decides which product buy() and all later analytics refer
                // to. All four price observers overwrite it, so the latest emission wins.
                viewModel.productId = info.productId
                // Extract final price for paywall
                currentOfferPrice = info.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferCurrency = info.symbol
                // System offer analytics
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                
                // Paywall offer analytics
                ChatAnalytics.paywallOfferView(
                    source = Config.sourcePurchased,
                    productId = viewModel.productId,
                    price = currentOfferPrice,
                    currency = currentOfferCurrency,
                    offerGroup = AppPreferences.offerGroup
                )
                
                // Price text is rebuilt from the unparsed string, so the currency sign shown is
                // the store's own.
                setupPriceText(info.price, info.period, info.freeDays)
            }
        }
        // Weekly emissions repeat the trial steps. Whichever of the four streams emits last sets
        // the product, price, currency and text on screen.
        viewModel.priceWeekly.observe(this) { priceInfo ->
            priceInfo?.let { info ->
                Log.e(TAG, " Price Info weekly: $info")
                viewModel.productId = info.productId
                // Extract final price for paywall
                currentOfferPrice = info.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferCurrency = info.symbol
                // System offer analytics
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                
                // Paywall offer analytics
                ChatAnalytics.paywallOfferView(
                    source = Config.sourcePurchased,
                    productId = viewModel.productId,
                    price = currentOfferPrice,
                    currency = currentOfferCurrency,
                    offerGroup = AppPreferences.offerGroup
                )
                
                setupPriceText(info.price, info.period, info.freeDays)
            }
        }
        // Monthly emissions follow the same path and overwrite whatever an earlier stream stored.
        viewModel.priceMonthly.observe(this) { priceInfo ->
            priceInfo?.let { info ->
                Log.e(TAG, " Price Info monthly: $info")
                viewModel.productId = info.productId
                // Extract final price for paywall
                currentOfferPrice = info.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferCurrency = info.symbol
                // System offer analytics
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                
                // Paywall offer analytics
                ChatAnalytics.paywallOfferView(
                    source = Config.sourcePurchased,
                    productId = viewModel.productId,
                    price = currentOfferPrice,
                    currency = currentOfferCurrency,
                    offerGroup = AppPreferences.offerGroup
                )
                
                setupPriceText(info.price, info.period, info.freeDays)
            }
        }
        // Yearly emissions follow the same path. The period string from the price info, not this
        // stream's name, picks the label.
        viewModel.priceYearly.observe(this) { priceInfo ->
            priceInfo?.let { info ->
                Log.e(TAG, " Price Info yearly: $info")
                viewModel.productId = info.productId
                // Extract final price for paywall
                currentOfferPrice = info.price.replace(Regex("[^\\d.]"), "").toDoubleOrNull() ?: 0.0
                currentOfferCurrency = info.symbol
                // System offer analytics
                ChatAnalytics.offerView(viewModel.productId, viewModel.paywallTemplate)
                
                // Paywall offer analytics
                ChatAnalytics.paywallOfferView(
                    source = Config.sourcePurchased,
                    productId = viewModel.productId,
                    price = currentOfferPrice,
                    currency = currentOfferCurrency,
                    offerGroup = AppPreferences.offerGroup
                )
                
                setupPriceText(info.price, info.period, info.freeDays)
            }
        }
    }

    // ✅ Finish and go back home
    private fun finishAction(isPurchased: Boolean) {
        // The success broadcast is sent only for purchases. Closing and cancelling skip it but
        // still go home.
        if (isPurchased) {
            viewModel.sendBroadcastPurchasedSuccess(this)
        }
        navigationManager.gotoHome()
        finish()
        // The slide-down transition is applied after finish() so it replaces the default exit
        // animation.
        Animatoo.animateSlideDown(this)
    }

}
