/*
 * Wraps Firebase Remote Config. initializeAsync sets a 300-second minimum fetch interval, starts
 * fetchAndActivate and races it against a 5-second main-thread timeout. Whichever path finishes
 * first parses the active values into a cached RemoteConfigModel and runs the caller's callback.
 * All the typed getters read through remoteConfigModel, which falls back to a default-constructed
 * model until a parse has succeeded, so they can be called before or during initialization.
 * shouldForceUpdate checks the app version against a configured minimum by comparing dot-separated
 * numbers.
 */
package com.example.cca.manager

import com.example.cca.R

import com.example.cca.ads.model.Ads
import com.example.cca.model.network_model.RemoteModel
import com.example.cca.model.remoteconfig.AdsIdRemote
import com.example.cca.model.remoteconfig.RemoteConfigModel
import com.example.cca.model.remoteconfig.WhatsNewConfigRemote
import com.example.cca.model.remoteconfig.toMap
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings

object CCARemoteConfig {
    
    /**
     * Set to true by whichever of the timeout or the fetch completion runs first, and never reset
     * in this object, so isReady stays true once any initialization round has finished.
     */
    @Volatile
    private var isInitialized = false
    
    /**
     * Async initialization with timeout protection
     */
    fun initializeAsync(onReady: (() -> Unit)? = null) {
        val remoteConfigSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 300 // 5 minutes
        }
        Firebase.remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        
        // Call onReady with timeout protection
        var hasCalledOnReady = false
        // The flag is local to this call, so onReady runs at most once per initializeAsync call
        // even though both the timeout and the fetch listener try to invoke it. Both run on the
        // main thread, since Firebase task listeners registered without an executor are dispatched
        // there.
        val callReady = {
            if (!hasCalledOnReady) {
                hasCalledOnReady = true
                onReady?.invoke()
            }
        }
        
        // Safety timeout - force callback after 5 seconds
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            // If the fetch already completed, the timeout does nothing. Otherwise it parses
            // whatever values are currently active and unblocks the caller; the later fetch
            // completion still re-parses and updates loadedModel but skips the callback.
            if (!hasCalledOnReady) {
                android.util.Log.e("CCARemoteConfig", "⏰ Timeout - invoking onReady with defaults")
                try {
                    fetchDataRemoteConfig()
                } catch (e: Exception) {
                    android.util.Log.e("CCARemoteConfig", "Error fetching defaults on timeout: ${e.message}")
                }
                isInitialized = true
                callReady()
            }
        }, 5000L)
        
        // The listener ignores task success, so a failed fetch still parses the currently active
        // values and marks the config ready.
        Firebase.remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                fetchDataRemoteConfig()
                isInitialized = true
                callReady()
            }
    }
    
    /**
     * Get remote config with optional callback (async)
     */
    fun get(callback: (() -> Unit)? = null) {
        // Each call starts a new fetch and a new 5-second timeout with its own once-only callback
        // guard.
        initializeAsync(callback)
    }
    
    /**
     * Get remote config without a callback; completes in background
     */
    fun get() {
        // Non-blocking: start fetch in background
        initializeAsync(null)
    }
    
    /**
     * Check if remote config is ready
     */
    fun isReady(): Boolean = isInitialized

    /**
     * Stays null until a parse succeeds; a parse that throws leaves the previous model in place.
     */
    private var loadedModel: RemoteConfigModel? = null

    fun fetchDataRemoteConfig() {
        try {
            // The receiver of toMap is the current cached model, or a fresh default when nothing
            // has loaded yet.
            loadedModel = remoteConfigModel.toMap(Firebase.remoteConfig)
        } catch (e: Exception) {
            android.util.Log.e("CCARemoteConfig", "Error parsing remote config: ${e.message}", e)
        }
    }

    /**
     * The default model is created anew on each access and never stored, so isHasData stays false
     * until a real parse succeeds.
     */
    val remoteConfigModel
        get() = loadedModel ?: RemoteConfigModel()

    val isHasData: Boolean
        get() = loadedModel != null


    /**
     * A fixed constant that is not read from remote config.
     */
    fun getV6ApiVer(): String = "v6.2"

    fun getDisableSendPurchaseFb(): Int {
        return remoteConfigModel.disable_send_purchase_fb
    }

    fun getEnable_adjust(): Int {
        return remoteConfigModel.enable_adjust
    }

    fun getEnable_adjust_event_revenue(): Int {
        return remoteConfigModel.enable_adjust_event_revenue
    }

    fun getWeekly_cycles(): Double {
        return remoteConfigModel.weekly_cycles
    }

    fun getStore_comission_rate(): Double {
        return remoteConfigModel.store_comission_rate
    }

    fun getWeekly_trial_convert_rate(): Double {
        return remoteConfigModel.weekly_trial_convert_rate
    }

    fun getYearly_trial_convert_rate(): Double {
        return remoteConfigModel.yearly_trial_convert_rate
    }

    /**
     * Returns the model's yearly_cycles field.
     */
    fun getAnnual_cycles(): Double {
        return remoteConfigModel.yearly_cycles
    }

    /**
     * Reads iap_store_comission_rate, a separate field from the one getStore_comission_rate
     * returns.
     */
    fun getIap_store_commission_rate(): Double {
        return remoteConfigModel.iap_store_comission_rate
    }

    fun getWhatsNewConfig(): WhatsNewConfigRemote {
        return remoteConfigModel.what_news
    }

    fun shouldForceUpdate(currentVersionName: String): Boolean {
        val minVersion = remoteConfigModel.force_update_version.trim()
        // A blank or empty minimum version means no forced update.
        if (minVersion.isEmpty()) return false
        // Example: current "2.3" against minimum "2.10" compares 3 with 10, giving -7, so the
        // update is forced.
        return compareVersions(currentVersionName, minVersion) < 0
    }

    /**
     * Returns the version threshold at which users must update.
     */
    fun getForceUpdateVersion(): String {
        // Returns the raw value without the trimming that shouldForceUpdate applies.
        return remoteConfigModel.force_update_version
    }

    fun getTools_chat_ai(): String {
        return remoteConfigModel.tools_chat_ai
    }

    /** Asset name of the campaign configured in remote config. */
    fun getCampaign_asset(): String {
        return remoteConfigModel.campaign_asset
    }

    @JvmName("remoteConfigModelOf")
    fun getRemoteConfigModel(): RemoteConfigModel = remoteConfigModel

    // Property forms of the getters above, as the callers read them.
    val v6ApiVer: String
        @JvmName("v6ApiVerValue") get() = getV6ApiVer()

    val disableSendPurchaseFb: Int
        @JvmName("disableSendPurchaseFbValue") get() = getDisableSendPurchaseFb()

    val enable_adjust: Int
        @JvmName("enable_adjustValue") get() = getEnable_adjust()

    val enable_adjust_event_revenue: Int
        @JvmName("enable_adjust_event_revenueValue") get() = getEnable_adjust_event_revenue()

    val weekly_cycles: Double
        @JvmName("weekly_cyclesValue") get() = getWeekly_cycles()

    val store_comission_rate: Double
        @JvmName("store_comission_rateValue") get() = getStore_comission_rate()

    val weekly_trial_convert_rate: Double
        @JvmName("weekly_trial_convert_rateValue") get() = getWeekly_trial_convert_rate()

    val yearly_trial_convert_rate: Double
        @JvmName("yearly_trial_convert_rateValue") get() = getYearly_trial_convert_rate()

    val annual_cycles: Double
        @JvmName("annual_cyclesValue") get() = getAnnual_cycles()

    val iap_store_commission_rate: Double
        @JvmName("iap_store_commission_rateValue") get() = getIap_store_commission_rate()

    val whatsNewConfig: WhatsNewConfigRemote
        @JvmName("whatsNewConfigValue") get() = getWhatsNewConfig()

    val newPrice: Int
        get() = remoteConfigModel.new_price

    /** Multiplier applied to a bot's points per message. */
    val xPrice: Double
        get() = remoteConfigModel.x_price

    val ads: Ads
        get() = remoteConfigModel.ads

    val adsId: AdsIdRemote
        get() = remoteConfigModel.ads_id

    val messageUpgradeShowPaywall: Int
        get() = remoteConfigModel.message_upgrade_show_paywall

    val iapScreen: Int
        get() = remoteConfigModel.iap_screen

    /** Intro switch of the current splash screen, the same one DeepLinkHandler reads. */
    val vIntro: Int
        get() = remoteConfigModel.v8_intro

    val invite: Int
        get() = remoteConfigModel.invite

    val switchQonAdjust: Int
        get() = remoteConfigModel.switch_qon_adjust

    val test_turnon_openapp: Boolean
        get() = remoteConfigModel.test_turnon_openapp

    val qon_test_context_key: String
        get() = remoteConfigModel.qon_test_context_key

    // First-generation screens: the launcher's splash choice, the home and intro switches.
    /** 1 opens the current splash (the default); any other value the first-generation one. */
    fun getUiPointMode(): Int = remoteConfigModel.v6_ui_point_mode

    val newUI: Int
        get() = remoteConfigModel.new_ui

    /** Intro switch of the first splash screen. */
    val onIntro: Int
        get() = remoteConfigModel.v6_intro

    val configai: RemoteModel
        get() = remoteConfigModel.config_ai

    @JvmName("newPriceOf")
    fun getNewPrice(): Int = newPrice

    // First-generation photo-art tools: the style the art API is asked for.
    fun getStyleImage(): String = remoteConfigModel.style_image

    /**
     * Non-numeric segments count as 0 and the shorter version is padded with zeros. So "1.2"
     * equals "1.2.0", and "1.2-beta" compares as "1.0". Only the sign of the result is meaningful:
     * it is the difference of the first unequal segment.
     */
    private fun compareVersions(v1: String, v2: String): Int {
        val parts1 = v1.split(".").map { it.toIntOrNull() ?: 0 }
        val parts2 = v2.split(".").map { it.toIntOrNull() ?: 0 }
        val len = maxOf(parts1.size, parts2.size)
        for (i in 0 until len) {
            val a = parts1.getOrElse(i) { 0 }
            val b = parts2.getOrElse(i) { 0 }
            if (a != b) return a - b
        }
        return 0
    }
}
