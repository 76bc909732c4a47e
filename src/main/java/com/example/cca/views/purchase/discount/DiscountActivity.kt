/*
 * Shows a time-limited discount paywall whose countdown, price labels and purchase flow are driven
 * by DiscountOfferManager and DiscountViewModel. onCreate builds the view model with the intent's
 * offering id, then inflates the layout, starts the countdown and subscribes to purchase state and
 * yearly price. onResume checks again whether the offer still applies and closes the screen
 * through finishAction if it does not. The isCountdownActive flag is cleared in onPause, onDestroy
 * and finishAction, so timer updates already queued on the UI thread stop touching the views once
 * the screen is leaving.
 */
package com.example.cca.views.purchase.discount

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.Log
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityDicountBinding
import com.example.cca.hasApiOpenAppLoaded
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DialogManager
import com.example.cca.manager.DiscountOfferManager
import com.example.cca.manager.purchase.PurchaseState
import com.example.cca.manager.purchase.QProductPriceInfo
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.purchase.utils.PurchaseActivityUtils
import com.example.cca.views.purchase.view_model.DiscountViewModel
import com.example.cca.views.purchase.view_model.PurchaseViewModelFactory
import java.util.Locale

class DiscountActivity : RootActivity() {
    /**
     * Runs on first launch and on every return. onPause stops the countdown, so it is started
     * again here. When the offer no longer applies, the screen closes without marking a purchase.
     */
    override fun onResume() {
        super.onResume()
        loadingDialog?.hide()
        if (DiscountOfferManager.shouldShowDiscountOffer()) {
            setupOptimizedCountdown()
        } else {
            finishAction()
        }
    }

    private lateinit var binding: ActivityDicountBinding
    /**
     * Read inside the UI-thread runnable of each tick, so a tick queued before a pause or finish
     * does nothing.
     */
    private var isCountdownActive = false

    /**
     * Wall-clock time in milliseconds of the last tick that was applied. It starts at 0, so the
     * first tick always passes the throttle.
     */
    private var lastTimerUpdate = 0L
    private lateinit var viewModel: DiscountViewModel
    /**
     * Read from the intent on each access. It is also reused by the retry action of the common
     * dialogs.
     */
    private val offeringId get() = intent.getStringExtra("offering_id") ?: ""

    /**
     * Order matters here. The view model must exist before the click listeners and observers that
     * call it, and the binding must be inflated before setupOptimizedCountdown writes to
     * txtlayoutTimer. loadingDialog is assigned last, so any earlier use goes through the
     * null-safe calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        initializeViewModelFirst()
        initializeUIOptimized()
        setupOptimizedCountdown()
        setupOptimizedObservers()
        loadingDialog = LoadingDialog.newInstance()
    }

    private fun initializeViewModelFirst() {
        val viewModelFactory = PurchaseViewModelFactory()
        viewModel = ViewModelProvider(this, viewModelFactory)[DiscountViewModel::class.java]
        // The offering comes with the intent, as for the other discount paywalls.
        viewModel.setupViewModel(offeringId)
    }

    private fun initializeUIOptimized() {
        binding = ActivityDicountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PurchaseActivityUtils.setupWindowInsets(binding.viewMainContainer)
        setupUIComponentsOptimized()
        setupClickListenersOptimized()
    }

    private fun setupUIComponentsOptimized() {
        setupOptimizedText()
        // Joins the two string resources with a single space into one label.
        binding.txtAutoRenewable.text =
            "${getString(R.string.auto_renewable)} ${getString(R.string.cancel_anytime)}"
    }

    private fun setupClickListenersOptimized() {
        // Closing through the back button logs the close event and leaves without a purchase, so
        // nothing is broadcast.
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.iapClose()
            finishAction()
        }

        binding.btnContinue.safeSetOnClickListener {
            handleContinueClick()
        }

        binding.btnRestore.safeSetOnClickListener {
            viewModel.restore(this)
        }

        PurchaseActivityUtils.setupTermsAndPrivacy(this, binding.txtTerms, binding.txtPolicy)
    }

    private fun handleContinueClick() {
        viewModel.buy(this)
    }

    /**
     * The remaining time is written right away, so the label is filled before the first tick
     * arrives.
     */
    private fun setupOptimizedCountdown() {
        // Set initial smart timer
        binding.txtlayoutTimer.text = DiscountOfferManager.getRemainingTimeString()
        isCountdownActive = true
        DiscountOfferManager.startCountdown(
            onTick = { timeString ->
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTimerUpdate > 500) {
                    // This throttles updates to one every 500 ms. For example, with ticks at 1000
                    // ms and 1400 ms after the last accepted one, the first is applied and the
                    // second is dropped because 400 is not greater than 500.
                    lastTimerUpdate = currentTime
                    // The tick callback may not run on the main thread. The views are changed only
                    // on the UI thread, and only while the countdown is still active.
                    runOnUiThread {
                        if (isCountdownActive) {
                            binding.txtlayoutTimer.text = timeString
                            updateTimerAppearanceOptimized(timeString)
                        }
                    }
                }
            },
            onFinished = {
                runOnUiThread {
                    // Timer finished
                }
            }
        )
    }

    /**
     * Expects "HH:MM:SS". Any other number of parts leaves the colour unchanged, and a part that
     * fails to parse counts as 0. The thresholds are checked in order, so the first match wins.
     * For example, "00:04:59" gives 299 s, which is red with alpha 0.7 because the value is odd;
     * "00:25:00" gives 1500 s, which is color_red_strikethrough; "00:45:00" gives 2700 s, which is
     * rating_activated.
     */
    private fun updateTimerAppearanceOptimized(timeString: String) {
        try {
            val parts = timeString.split(":")
            if (parts.size != 3) return
            val hours = parts[0].toIntOrNull() ?: 0
            val minutes = parts[1].toIntOrNull() ?: 0
            val seconds = parts[2].toIntOrNull() ?: 0
            val totalSeconds = hours * 3600 + minutes * 60 + seconds
            val (colorRes, alpha) = when {
                totalSeconds <= 300 -> { // 5 phút cuối
                    // The alpha switches between 1.0 and 0.7 depending on whether the second count
                    // is even or odd.
                    val blinkAlpha = if (totalSeconds % 2 == 0) 1.0f else 0.7f
                    android.R.color.holo_red_dark to blinkAlpha
                }
                totalSeconds <= 1800 -> { // 30 phút cuối
                    R.color.color_red_strikethrough to 1.0f
                }

                totalSeconds <= 3600 -> { // 1 giờ cuối
                    R.color.rating_activated to 1.0f
                }
                else -> { // Thời gian dài
                    R.color.title_color to 1.0f
                }
            }
            binding.txtlayoutTimer.setTextColor(getColor(colorRes))
            binding.txtlayoutTimer.alpha = alpha

        } catch (e: Exception) {
            // A failure here is only logged, and the countdown keeps running.
            Log.w(TAG, "⚠️ Error updating timer appearance", e)
        }
    }


    /**
     * The retry action calls setupViewModel again with the same offering id. The restore action
     * repeats the restore-button call.
     */
    private fun setupOptimizedObservers() {
        // Setup common dialogs cho purchase actions
        PurchaseActivityUtils.setupCommonDialogs(
            activity = this,
            viewLifecycleOwner = this,
            onRetryAction = { viewModel.setupViewModel(offeringId) },
            onRestoreAction = { viewModel.restore(this) }
        )

        viewModel.purchaseState.observe(this) { state ->
            when (state) {
                is PurchaseState.Idle -> {}
                is PurchaseState.Loading -> {
                    // Showing a fragment dialog on an activity that is finishing or destroyed is
                    // skipped.
                    if (!isDestroyed && !isFinishing) {
                        loadingDialog?.showLoading(supportFragmentManager)
                    }
                }

                is PurchaseState.Success -> {
                    Log.d(TAG, "✅ Purchase successful")
                    // The purchase is recorded in DiscountOfferManager before the screen closes.
                    // finishAction(true) then broadcasts the success.
                    DiscountOfferManager.markOfferPurchased()
                    loadingDialog?.hide()
                    finishAction(true)
                }

                is PurchaseState.Error -> {
                    loadingDialog?.hide()
                    // On error the loading dialog is hidden and the message is shown, but the
                    // screen stays open so the user can retry.
                    Toast.makeText(this, state.message, Toast.LENGTH_LONG).show()
                }
            }
        }

        showUserSessionExpired.observe(this) { show ->
            DialogManager.getInstance()
                .checkAndShowUserSessionExpiredDialog(this, show)
        }

        // A null price is ignored. The three price labels are filled once the view model publishes
        // a value.
        viewModel.priceYearly.observe(this) { price ->
            price?.let {
                setupOptimizedPricingText(it)
            }
        }
    }

    /**
     * Builds "<we_have_a> <secret_offer>" followed by a line break and "<for_you>". Only the
     * secret_offer part gets the app colour.
     */
    private fun setupOptimizedText() {
        val spanText =
            SpannableStringBuilder("${getString(R.string.we_have_a)} ")

        val boldText = SpannableStringBuilder(getString(R.string.secret_offer))
        boldText.setSpan(
            ForegroundColorSpan(getColor(R.color.app_color)),
            0,
            boldText.length,
            0
        )
        spanText.append(boldText)
        spanText.append("\n").append(getString(R.string.for_you))
        binding.lblDescription.text = spanText
    }

    /**
     * Fills three labels. The old price gets a red strikethrough. The new price reads
     * "price/period", with the period lowercased in Locale.ROOT so the result does not depend on
     * the device locale. The weekly line reads "<less_than> <split>/<week_l>".
     */
    private fun setupOptimizedPricingText(priceInfo: QProductPriceInfo) {
        val originalPriceText = SpannableStringBuilder().apply {
            val start = length
            append(priceInfo.oldPrice)
            setSpan(StrikethroughSpan(), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                ForegroundColorSpan(getColor(R.color.color_red_strikethrough)),
                start,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.txtOldPrice.text = originalPriceText
        val currentPriceText = SpannableStringBuilder()
            .append(priceInfo.price)
            .append("/")
            .append(priceInfo.period.lowercase(Locale.ROOT))
        binding.txtNewPrice.text = currentPriceText

        val prefix = "${getString(R.string.less_than)} "

        val fakeWeeklyPrice = SpannableStringBuilder().apply {
            val start = this.length
            this.append(
                "${priceInfo.split}/${getString(R.string.week_l)}"
            )
            this.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                start,
                this.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // This builder started empty, so a span starting at 0 covers the same range as the
            // bold span above: the whole weekly text.
            setSpan(
                ForegroundColorSpan(getColor(R.color.app_color)),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                RelativeSizeSpan(1.1f),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val span = SpannableStringBuilder(prefix)
        val boldStart = span.length
        span.append(fakeWeeklyPrice)
        // The appended builder keeps its own spans. This adds a bold span over the same range in
        // the outer text and leaves the prefix unstyled.
        span.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            boldStart, span.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        binding.txtWeeklyPrice.text = span


    }

    /**
     * Stops the countdown and releases the view model and utility cache. After finishAction,
     * cleanupOnDismiss has already run once.
     */
    override fun onDestroy() {
        super.onDestroy()
        isCountdownActive = false
        DiscountOfferManager.stopCountdown()
        // Cleanup DiscountViewModel khi dismiss
        viewModel.cleanupOnDismiss()
        PurchaseActivityUtils.clearCache()
    }

    /**
     * Only the countdown is stopped here. onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        isCountdownActive = false
        DiscountOfferManager.stopCountdown()
    }

    /**
     * On a successful purchase, the success broadcast is sent before the view model cleanup. When
     * hasApiOpenAppLoaded is false, the splash screen is opened before this activity finishes.
     */
    private fun finishAction(isPurchased: Boolean = false) {
        isCountdownActive = false
        if (isPurchased) {
            viewModel.sendBroadcastPurchasedSuccess(this)
        }
        viewModel.cleanupOnDismiss()
        Log.e(TAG, "finishAction called with hasApiOpenAppLoaded: $hasApiOpenAppLoaded")
        if (!hasApiOpenAppLoaded) navigationManager.gotoSplashFromShortcut("")
        finish()
        // Called right after finish() so the slide-down transition applies to this closing screen.
        Animatoo.animateSlideDown(this)
    }

    companion object {
        private const val TAG = "DiscountActivity"
    }
}
