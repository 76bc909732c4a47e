/*
 * Runs the launch screen. It captures deep-link and share intents, checks connectivity, waits for
 * remote config and then picks a startup destination. That destination leads straight to the
 * intro, opens the paywall early, or starts the open-app request in SplashNewViewModel alongside
 * an open-app ad load. Each routeEvent value feeds handleRouter, which shows the ad if one loaded
 * and then calls route to go to a deep link, the intro, home or the paywall. The splash finishes
 * itself after routing, except on paywall paths, where the paywall launch callback finishes it.
 */
package com.example.cca.views.splash

import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.shareActionImagePath
import com.example.cca.common.shareActionString
import com.example.cca.databinding.ActivitySplashNewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.Config
import com.example.cca.manager.DeepLinkHandler
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.purchase.PurchaseManager
import com.example.cca.thirdparty.getBitmapFromUri
import com.example.cca.thirdparty.saveUriToFile
import com.example.cca.widget.WidgetIntentConstants
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashNewActivity : RootActivity() {
    private lateinit var splashViewModel: SplashNewViewModel
    /**
     * Set asynchronously by the ad load callback and read only when handleRouter runs, so an ad
     * that loads later than routing is not shown.
     */
    private var isShowOpenAppAd = false
    private var numberWaitLoadOpenAd = 0
    private val routerHandler = Handler(Looper.getMainLooper())
    private var alertDialog: AlertDialog? = null
    private val tag = "SplashNewActivity"
    private lateinit var binding: ActivitySplashNewBinding
    private var mIsRunning: Boolean = false
    private var deepLinkParams: DeepLinkHandler.Params? = null
    /**
     * When true, route skips its own finish() because the paywall launch callback finishes the
     * activity.
     */
    private var isOpeningIap = false

    private val hasShortcut get() = intent.hasExtra("from_shortcut_source")
    /**
     * True for any action under the widget prefix, or for an intent that carries a conversation id
     * even without such an action.
     */
    private val hasWidgetAction
        get() = intent.action?.startsWith("com.example.cca.widget.") == true ||
            intent.hasExtra(WidgetIntentConstants.EXTRA_CONVERSATION_ID)

    /**
     * Called on every routeEvent value and again by its own delayed retry.
     */
    private fun handleRouter() {
        if (AppPreferences.hasApiOpenAppLoaded) {
            // Drops a pending 10-second retry so that route does not run a second time from it.
            routerHandler.removeCallbacksAndMessages(null)
            if (this.isShowOpenAppAd) {
                getAdsManager()?.showOpenAppAd { route() }
            } else {
                route()
            }
        } else {
            // For example, if the API has not loaded yet, the first call schedules a retry in
            // 10000 ms. The retry sets the counter to 1, so if the API is still not loaded, that
            // pass routes without it.
            if (numberWaitLoadOpenAd == 0) {
                // Wait for the open-app API once more before routing anyway
                routerHandler.postDelayed({
                    numberWaitLoadOpenAd++
                    handleRouter()
                }, 10000)
            } else {
                route()
            }
        }
    }

    private fun handleSendImage(intent: Intent) {
        val imageUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        }
        if (imageUri != null) {
            Log.d("YourActivity", "Shared image: $imageUri")

            // Decoding and saving run on the IO dispatcher in GlobalScope, so they are not
            // cancelled when the splash finishes. shareActionImagePath stays unchanged if decoding
            // or saving yields null.
            GlobalScope.launch(Dispatchers.IO) {
                val bitmap = imageUri.getBitmapFromUri() ?: return@launch

                val imagePath = bitmap.saveUriToFile()
                if (imagePath != null) {
                    shareActionImagePath = imagePath
                }
            }
        }
    }

    private fun handleSendIntent(intent: Intent) {
        if (intent.action == Intent.ACTION_SEND && intent.type != null) {
            if ("text/plain" == intent.type) {
                handleSendText(intent) // Handle text being sent
            } else if (intent.type?.startsWith("image/") == true) {
                handleSendImage(intent) // Handle single image being sent
            }
        }
    }

    private fun handleSendText(intent: Intent) {
        val sharedText: String? = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (sharedText != null && sharedText.isNotEmpty()) {
            Log.d("YourActivity", "Shared Text: $sharedText")
            // Handle the shared text as needed
            shareActionString = sharedText
        }
    }

    private fun loadOpenAppAd() {
        // numberOpenApp is incremented in onStart, so 1 marks the first counted open. On that open
        // the ad loads only when the remote flag allows it, while later opens always try to load
        // it.
        if (AppPreferences.numberOpenApp == 1) {
            if (CCARemoteConfig.test_turnon_openapp) {
                getAdsManager()?.loadOpen(CCARemoteConfig.adsId.open_ads) { isShowAds ->
                    isShowOpenAppAd = isShowAds
                }
            } else {
                this.isShowOpenAppAd = false
            }
        } else {
            getAdsManager()?.loadOpen(CCARemoteConfig.adsId.open_ads) { isShowAds ->
                Log.e(tag, "Loaded open app ad ====> $isShowAds")
                isShowOpenAppAd = isShowAds
            }
        }
    }

    /**
     * A deep link routes itself; otherwise intro has priority over the purchase check, and a
     * shortcut or widget launch goes home. finish() keeps the splash out of the back stack; the
     * paywall path finishes once the paywall is launched.
     */
    private fun route() {
        val params = deepLinkParams
        if (params != null) {
            DeepLinkHandler.handle(this, params)
        } else if (CCARemoteConfig.vIntro == 1
            && !AppPreferences.isShowedIntro()
        ) {
            navigationManager.gotoIntro()
        } else if (Config.isPurchased() || hasShortcut || hasWidgetAction) {
            // Each flag comes from the launching intent. For example, the ACTION_VOICE action
            // gives openVoice true and leaves the keyboard and camera flags false.
            navigationManager.gotoHome(
                formShortcut = intent.getStringExtra("from_shortcut_source") == "main_chat",
                openKeyboardChat = intent.action == WidgetIntentConstants.ACTION_ASK_AI,
                openVoice = intent.action == WidgetIntentConstants.ACTION_VOICE,
                openCamera = intent.action == WidgetIntentConstants.ACTION_CAMERA,
                conversationId = intent.getStringExtra(WidgetIntentConstants.EXTRA_CONVERSATION_ID)
            )
        } else {
            openSplashIapAfterPreload()
        }
        if (!isOpeningIap) finish()
    }

    /**
     * Opens the splash paywall once its offerings are preloaded, so it shows with its prices; the
     * splash finishes when the paywall has been launched.
     */
    fun openSplashIapAfterPreload(deeplinkRoute: String? = null, botId: String? = null) {
        // Set before the preload starts, so a route() running in the same pass sees it and does
        // not finish the splash first.
        isOpeningIap = true
        PurchaseManager.preloadMainOfferingsForIapNewV3 {
            navigationManager.openViewPurchase(SourceShowIAP.SPLASH, deeplinkRoute, botId) { finish() }
        }
    }

    private fun setUpInApp() {
        // Intro counts as shown when the remote intro version is not 1, so the intro check here
        // matches the one in route.
        val destination = SplashStartupDestination.from(
            hasShowedIntro = CCARemoteConfig.vIntro != 1 || AppPreferences.isShowedIntro(),
            isPurchased = Config.isPurchased(),
            hasShortcut = hasShortcut,
            hasWidgetAction = hasWidgetAction,
            hasDeepLink = deepLinkParams != null,
        )
        Log.e(tag, "startup destination ====> $destination")
        // The intro starts the opening flow itself; the early paywall lets it run behind.
        if (destination == SplashStartupDestination.INTRO_ONLY) {
            // Passes any deep-link route and bot id on to the intro. Returning before
            // splashViewModel.setup means the open-app request is not started.
            navigationManager.gotoIntro(deepLinkParams?.route, deepLinkParams?.bot_id)
            finish()
            return
        }
        splashViewModel.setup()
        // The open-app request above still runs, but no ad is loaded and routeEvent is not
        // observed, so route never runs on this path.
        if (destination == SplashStartupDestination.EARLY_IAP) {
            openSplashIapAfterPreload()
            return
        }
        loadOpenAppAd()

        // Each value is stored as the API-loaded flag before routing, so handleRouter routes
        // immediately on true. On false, it schedules its one retry and the error dialog appears.
        splashViewModel.routeEvent.observe(this) { connect ->
            Log.e(tag, "Loaded open app api ====> $connect")
            AppPreferences.hasApiOpenAppLoaded = connect
            handleRouter()
            if (connect == false) {
                showFailedToConnect("Unknown Error")
            }
        }

        splashViewModel.isBillingConnected().observe(this) {
        }
    }

    private fun setup() {
        val locale = Locale.getDefault()
        Log.e(tag, "language code : ${locale.language} ---- ${locale.country}")

        // setUpInApp runs only in the remote config callback, so the intro version and ad ids are
        // read after the fetch.
        if (isOnline()) {
            getAdsManager()?.configAds()
            CCARemoteConfig.get {
                Log.e(tag, "remote config firebase ${CCARemoteConfig.qon_test_context_key}")
                this.setUpInApp()
            }
        } else {
            showFailedToConnect("Network")
        }
    }

    private fun showFailedToConnect(mess: String) {
        // Closes any earlier dialog so that repeated failures do not stack dialogs.
        alertDialog?.dismiss()
        if (!isFinishing()) {
            try {
                alertDialog = AlertDialog.Builder(this)
                    .setTitle("Can't connect $mess")
                    .setMessage("Please try again!")
                    .setNegativeButton(resources.getString(R.string.retry)) { dialog, _ ->
                        setup()
                    }
                    .setPositiveButton(resources.getString(R.string.cancel)) { dialog, _ ->
                    }
                    .create()
                // mIsRunning is true only between onResume and onPause. While paused, the dialog
                // is built but not shown.
                if (mIsRunning == true && alertDialog != null) {
                    alertDialog?.show()
                }
            } catch (e: Exception) {
                Log.e(tag, "error show failed to connect")
            }
        } else {
            alertDialog?.dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.e(tag, "onConfigurationChanged called!")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A timer is reset to now only if it already holds a value, so a timer at 0 stays unset.
        if (AppPreferences.timerStartOfferYear != 0L) {
            AppPreferences.timerStartOfferYear = System.currentTimeMillis()
        }
        if (AppPreferences.timerStartDiscountYear != 0L) {
            AppPreferences.timerStartDiscountYear = System.currentTimeMillis()
        }
        // The view model is scoped to this activity, and setUpInApp below uses it.
        splashViewModel = ViewModelProvider(this)[SplashNewViewModel::class.java]
        binding = ActivitySplashNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Parsed before setup so that setUpInApp and route can see the deep link.
        deepLinkParams = DeepLinkHandler.parse(intent)
        setup()
        handleSendIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        alertDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        mIsRunning = false
    }

    override fun onResume() {
        super.onResume()
        mIsRunning = true
    }

    override fun onStart() {
        super.onStart()

        // Counts every start, including returns to a stopped splash, and loadOpenAppAd reads this
        // count.
        ++AppPreferences.numberOpenApp
        if (AppPreferences.timeOpenAppDay == 0L) {
            AppPreferences.timeOpenAppDay = System.currentTimeMillis()
        }

    }

    override fun onStop() {
        super.onStop()
        val application = application
        // fetchAds is called only when the application is a CCApplication.
        if (application is CCApplication) application.fetchAds()
    }
}
