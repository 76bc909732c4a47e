/*
 * Shows a purchase screen that reads launch flags, checks connectivity, registers a billing
 * listener, requests product details and then wires the button handlers. Prices arrive through
 * onLoadedInfo: the weekly price is kept in priceSubWeekly for the dismiss popup, and the lifetime
 * price goes straight into the subtitle label. The dismiss popup offers the first entry of
 * productsIap, and the continue button buys the last entry. Billing outcomes set
 * AppPreferences.purchased and go through finishAction, which depends on isSplash. The popup,
 * loadingDialog and priceSubWeekly fields are shared between the click handlers and the billing
 * callbacks.
 */
package com.example.cca.views.IAP

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityIapnew1Binding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.IAP.Popup.PopupIapNew1Fragment
import com.example.cca.views.IAP.Popup.PopupIapNew1FragmentInterface
import com.example.cca.views.LoadingDialog
import com.example.cca.views.RootActivity
import com.jalvenor.libraries.nwbilling.NWBilling
import com.jalvenor.libraries.nwbilling.NWBillingInterface
import com.jalvenor.libraries.nwbilling.model.NWProduct
import com.jalvenor.libraries.nwbilling.model.NWProductDetails
import com.jalvenor.libraries.nwbilling.model.NWPurchase

class IAPNew1Activity : RootActivity() {
    private lateinit var binding: ActivityIapnew1Binding
    /**
     * Read from the "isSplash" intent extra in onCreate; it picks which exit path finishAction
     * takes.
     */
    private var isSplash = false
    private var isUpgradeSpeech = false

    /**
     * Closes the screen. A visible popup is dismissed first. From splash, it goes home and clears
     * the task; otherwise it optionally broadcasts and then finishes with a slide-down animation.
     */
    private fun finishAction(isPurchased: Boolean = false) {
        if (popup != null && popup!!.isVisible) {
            popup!!.dismiss()
        }
        if (isSplash) {
            gotoHome()
            // finishAffinity finishes this activity and every activity below it in the same task,
            // so back cannot return to the splash flow.
            finishAffinity()
        } else {
            // The "fromHome" broadcast is sent only when isPurchased is true. The
            // onPurchasedSuccess path passes false, and the response-code-7 path passes true.
            if (isPurchased) {
                val intent = Intent()
                intent.action = "fromHome"
                sendBroadcast(intent)
            }
            Log.e(TAG, "finish activity !!!")
            finish()
            Animatoo.animateSlideDown(this)
        }
    }

    /**
     * Returns true only when there is an active network whose capabilities include Wi-Fi, cellular
     * or Ethernet transport. A missing network, missing capabilities or any other transport gives
     * false.
     */
    internal fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Runs from onCreate and from the retry dialog. When offline, it skips both billing setup and
     * view setup and shows the retry dialog instead.
     */
    fun setUp() {
        if (isOnline(this)) {
            setUpInApp()
            setupView()
        } else {
            showAlertRetry()
        }
    }

    /**
     * Order matters: first() is bought from the dismiss popup and last() from the continue button,
     * so reordering this list swaps what each button sells.
     */
    val productsIap = listOf(
        NWProduct("newway.open.chatgpt.ai.chat.bot.weekly1", "subs"),
        NWProduct("newway.open.chatgpt.ai.chat.bot.lifetime1", "inapp")
    )

    private fun setUpInApp() {
        // Each successful setUp call installs a new listener object on NWBilling.
        NWBilling.setListener(object : NWBillingInterface {
            override fun onConnected() {
                Log.e(TAG, "onConnected called!")
            }

            override fun onConnectFailed() {
                Log.e(TAG, "onConnectFailed called!")
            }

            // Products are matched by exact id, and any other id is ignored. If the user taps
            // dismiss before this callback runs, the popup is created with the empty initial
            // priceSubWeekly.
            override fun onLoadedInfo(allDetails: MutableList<NWProductDetails>) {
                allDetails.forEach {
                    if (it.id == "newway.open.chatgpt.ai.chat.bot.weekly1") {
                        priceSubWeekly = it.formatPrice
                    } else if (it.id == "newway.open.chatgpt.ai.chat.bot.lifetime1") {
                        binding.lblSubTitle.text = it.formatPrice
                    }
                }
            }

            override fun onLoadPurchased(purchases: MutableList<NWPurchase>) {
                Log.e(TAG, "onLoadPurchased: size = ${purchases.size}")
            }

            override fun onPurchasedSuccess(
                billingResult: BillingResult,
                purchase: Purchase?,
                product: NWProduct,
                productDetail: NWProductDetails?
            ) {
                super.onPurchasedSuccess(billingResult, purchase, product, productDetail)
                Log.e(TAG, "onPurchasedSuccess called")
                // The purchased flag is set before analytics, so it is recorded even when the
                // order details are missing.
                AppPreferences.purchased = true

                // Analytics fire only when both the product detail and the purchase are present
                // and the order id is non-null.
                if (productDetail != null && purchase != null) {
                    val orderId = purchase.orderId
                    if (orderId != null) {
                        ChatAnalytics.sendPurchased(
                            orderId,
                            productDetail.id,    null,
                            productDetail.priceValue(),
                            productDetail.currencyCode
                        )
                    }
                }

                finishAction(isPurchased = false)

            }

            override fun onPurchasedFailed(billingResult: BillingResult, product: NWProduct?) {
                super.onPurchasedFailed(billingResult, product)

                // Response code 7 is treated like ownership: the flag is set and the screen closes
                // with the broadcast. Every other failure code leaves the screen open.
                if (billingResult.responseCode == 7) {
                    AppPreferences.purchased = true
                    finishAction(isPurchased = true)
                }
            }

            override fun onServiceDisconnected() {
                super.onServiceDisconnected()
            }

        })
        // The info request is made after setListener, so onLoadedInfo has a listener to deliver
        // to.
        NWBilling.getInfo()
    }

    private fun setupView() {
        binding.txtTerms.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.txtTerms.text = getString(R.string.term_of_use)
        binding.txtPolicy.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.txtPolicy.text = getString(R.string.privacy_policy)

        // The shake on the continue button starts 100 ms later on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            val animShake = AnimationUtils.loadAnimation(this, R.anim.shake)
            binding.btnContinue.startAnimation(animShake)
        }, 100)

        // Applies the night-mode setting stored in AppPreferences.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)

        // The callback is enabled and has an empty body, so the system back press does nothing
        // here. The screen can only be left through finishAction.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. RETRY runs setUp again, while DISMISS
     * only closes the dialog, leaving billing and view setup undone.
     */
    private fun showAlertRetry() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Can't connect to Google Play")
        builder.setMessage("Please check your internet connection!")
        builder.setCancelable(false)
        // Add the buttons
        builder.setPositiveButton("RETRY") { dialog, _ ->
            dialog.cancel()
            setUp()
        }
        builder.setNegativeButton("DISMISS") { dialog, _ ->
            // User cancelled the dialog
            dialog.cancel()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Called once from onCreate, after setUp, whether or not the device was online.
     */
    fun bind() {
        binding.btnDismiss.safeSetOnClickListener {
            ChatAnalytics.cancelIap()
            // A new popup is built on every tap, carrying the weekly price known at that moment.
            popup = PopupIapNew1Fragment.newInstance(priceSubWeekly)
            popup?.apply {
                listener = object : PopupIapNew1FragmentInterface {
                    override fun continueAction() {
                        if (isOnline(this@IAPNew1Activity)) {
                            // The loading dialog shown here is hidden in onResume once the billing
                            // flow returns to this activity.
                            loadingDialog?.showLoading(supportFragmentManager)
                            ChatAnalytics.iapContinueClicked(productsIap.first().id)
                            NWBilling.buy(this@IAPNew1Activity, productsIap.first())
                        } else {
                            Toast.makeText(
                                this@IAPNew1Activity,
                                "No internet connection!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    override fun finishAction() {
                        this@IAPNew1Activity.finishAction(false)
                    }
                }
                popup?.show(this@IAPNew1Activity.supportFragmentManager, "DialogFragment")
            }
        }

        // Continue buys the last product in productsIap after the connectivity check, showing a
        // toast instead when offline.
        binding.btnContinue.safeSetOnClickListener {
            ChatAnalytics.send("one_time_sub_iap_new_1_click")
            if (isOnline(this@IAPNew1Activity)) {
                loadingDialog?.showLoading(supportFragmentManager)
                ChatAnalytics.iapContinueClicked(productsIap.last().id)
                NWBilling.buy(this@IAPNew1Activity, productsIap.last())
            } else {
                Toast.makeText(
                    this@IAPNew1Activity,
                    "No internet connection!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        binding.txtTerms.safeSetOnClickListener {
            Log.e("txtTerms", "txtTerms called")
            // If no app can handle the VIEW intent, the ActivityNotFoundException is caught and
            // only logged.
            try {
                val viewIntent: Intent = Intent(
                    "android.intent.action.VIEW", Uri.parse("http://app.example:81/terms-of-use.html")
                )
                Log.e("viewPolicy", "viewPolicy called " + viewIntent)
                startActivity(viewIntent)
            } catch (e: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called " + e.message)
            }
        }
        binding.txtPolicy.safeSetOnClickListener {
            Log.e("txtPolicy", "txtPolicy called")
            try {
                val viewIntent: Intent = Intent(
                    "android.intent.action.VIEW", Uri.parse("http://app.example:81/privacy.html")
                )
                Log.e("viewPolicy", "viewPolicy called " + viewIntent)
                startActivity(viewIntent)
            } catch (e: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called " + e.message)
            }
        }
    }

    /**
     * Created in onCreate before setUp and bind, so the click handlers find it set.
     */
    var loadingDialog: LoadingDialog? = null
    private val TAG = javaClass.name
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatAnalytics.sendEventScreenTracking(TAG)
        ChatAnalytics.showIap()
        isSplash = intent.getBooleanExtra("isSplash", false)
        isUpgradeSpeech = intent.getBooleanExtra("isUpgradeSpeech", false)
        binding = ActivityIapnew1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        loadingDialog = LoadingDialog.newInstance()
        setUp()
        bind()
    }

    private var popup: PopupIapNew1Fragment? = null
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Hides the loading dialog whenever the activity returns to the foreground, including
        // after the billing UI closes.
        loadingDialog?.hide()
    }

    /**
     * Empty until onLoadedInfo reports the weekly product's formatted price.
     */
    private var priceSubWeekly = ""
}
