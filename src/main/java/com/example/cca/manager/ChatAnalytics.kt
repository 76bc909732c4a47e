/*
 * Maps a Qonversion subscription period unit to an AppsFlyer event name; only week and year units
 * get one, and any other unit or null gives null.
 */
package com.example.cca.manager

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.example.cca.CCApplication
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.qonversion.android.sdk.dto.products.QSubscriptionPeriod
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.products.QProductType
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap

fun subscriptionAppsFlyerEventName(periodUnit: QSubscriptionPeriod.Unit?): String? =
    when (periodUnit) {
        QSubscriptionPeriod.Unit.Week -> "weekly_sub"
        QSubscriptionPeriod.Unit.Year -> "yearly_sub"
        else -> null
    }

object ChatAnalytics {

    private val analytics = Firebase.analytics
    /**
     * The logger is created when ChatAnalytics is first accessed, so the application context must
     * already be available at that point.
     */
    private val facebook = AppEventsLogger.newLogger(CCApplication.getAppContext())

    /**
     * Bundle.getString returns null for any non-String value, so only String entries reach
     * Firebase. Numeric values must be put as strings or logged directly through
     * analytics.logEvent.
     */
    fun send(eventName: String, params: Bundle? = null) {
        analytics.logEvent(eventName) {
            // Only string values are forwarded
            params?.let { b ->
                for (key in b.keySet()) {
                    b.getString(key)?.let { value -> param(key, value.toString()) }
                }
            }
        }
    }

    fun reportGenImage(type: Int) {
        // Any value other than 0 or 1, including negatives, is reported as "sexual".
        val flag = when(type) {
            0 -> "offensive_content"
            1 -> "violence"
            else -> "sexual"
        }
        val bundle = Bundle()
        bundle.putString("flag", flag)
        send("report_gen_image", bundle)
    }

    fun customUserID(customID: String) {
        analytics.setUserProperty("app_user_id", customID)
        analytics.setUserProperty("is_iap", if (AppPreferences.isPurchased) "1" else "0")
    }

    fun countPrompt() {
        // Update current prompt count
        AppPreferences.promptCount++
        analytics.setUserProperty("cur_prompt", AppPreferences.promptCount.toString())
    }

    fun inAppUserId(userID: String) {
        // The flag is only ever set to true here. All user properties are then republished from
        // preferences.
        if (!AppPreferences.hasInAppUserID) {
            AppPreferences.hasInAppUserID = true
        }
        syncAllUserProperties(userID)
    }

    fun anonymousUserId(userID: String) {
        analytics.setUserProperty("anonymous_user_id", userID)
    }

    fun setInternalTest(environment: String) {
        // The match is exact and case-sensitive, so any other string, including an empty one,
        // marks the user as internal test.
        analytics.setUserProperty("is_internal_test", if (environment == "Production") "0" else "1")
    }

    fun imageGenerateEditClick(nameBot: String, source: String) {
        val bundle = Bundle()
        bundle.putString("source", source)
        bundle.putString("model", nameBot)
        send("image_generate_edit_click", bundle)
    }

    fun numberSendChatSuccess() {
        // This only reads the counter. An event fires when it equals one of these milestones, e.g.
        // 5 gives "send_5_message", and any other count sends nothing.
        when (AppPreferences.numberResponseChatSuccess) {
            3, 5, 10, 20, 50, 100, 1000 -> {
                send("send_${AppPreferences.numberResponseChatSuccess}_message")
            }
        }
    }

    fun chatNotEnoughPoint(nameBot: String) {
        val bundle = Bundle()
        bundle.putString("model", nameBot)
        send("chat_not_enough_point", bundle)
    }

    fun imageGenerateSend(nameBot: String) {
        val bundle = Bundle()
        bundle.putString("model", nameBot)
        send("image_generate_send", bundle)
    }

    fun imageGenerateSuccess(nameBot: String) {
        val bundle = Bundle()
        bundle.putString("model", nameBot)
        send("image_generate_success", bundle)
    }

    fun authEvent(eventName: String, type: String) {
        val bundle = Bundle()
        bundle.putString("type", type)
        send(eventName, bundle)
    }

    fun clickFeature(name: String) {
        val bundle = Bundle()
        bundle.putString("name", name)
        send("click_feature_tools", bundle)
    }

    // ── Maker screen analytics ───────────────────────────────────────────────

    private fun toMakerType(chatSource: String?): String? = when (chatSource) {
        "logo_maker" -> "logo"
        "ai_lens" -> "ai_lens"
        "tattoo_maker" -> "tattoo"
        else -> null
    }

    private fun makerParams(makerType: String, source: String): Bundle = Bundle().apply {
        putString("maker_type", makerType)
        putString("source", source)
        // The paid/free state is read at call time, so it reflects the purchase state when the
        // event fires.
        putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")
    }

    fun makerView(makerType: String, source: String) =
        send("maker_view", makerParams(makerType, source))

    fun makerGenerate(
        makerType: String,
        source: String,
        styleKey: String = "",
        paletteKey: String = "",
        positionKey: String = "",
        colorType: String = "",
        promptId: String = ""
    ) = send("maker_generate", makerParams(makerType, source).apply {
        // Empty defaults are still sent as empty-string parameters, not omitted.
        putString("style_key", styleKey)
        putString("palette_key", paletteKey)
        putString("position_key", positionKey)
        putString("color_type", colorType)
        putString("prompt_id", promptId)
    })

    fun makerGenerateSuccess(chatSource: String?, durationMs: Long, source: String = "home") {
        // Sources other than the three maker sources, including null, produce no event.
        val makerType = toMakerType(chatSource) ?: return
        send("maker_generate_success", makerParams(makerType, source).apply {
            // The duration is sent as a string because send forwards only string values.
            putString("duration_ms", durationMs.toString())
        })
    }

    fun makerOptionsFailed(makerType: String, errorName: String) {
        val bundle = Bundle()
        bundle.putString("maker_type", makerType)
        bundle.putString("error_name", errorName)
        send("maker_options_failed", bundle)
    }

    fun makerImageFullscreen(chatSource: String?, source: String = "home") {
        val makerType = toMakerType(chatSource) ?: return
        send("maker_image_fullscreen", makerParams(makerType, source))
    }

    fun makerImageSave(chatSource: String?, source: String = "home") {
        val makerType = toMakerType(chatSource) ?: return
        send("maker_image_save", makerParams(makerType, source))
    }

    fun makerImageShare(chatSource: String?, source: String = "home") {
        val makerType = toMakerType(chatSource) ?: return
        send("maker_image_share", makerParams(makerType, source))
    }

    fun makerImageWallpaper(chatSource: String?, source: String = "home") {
        val makerType = toMakerType(chatSource) ?: return
        send("maker_image_wallpaper", makerParams(makerType, source))
    }

    fun makerRegenerate(chatSource: String?, source: String = "home") {
        val makerType = toMakerType(chatSource) ?: return
        send("maker_regenerate", makerParams(makerType, source))
    }

    fun brandTabChange(brandName: String) {
        send("brand_tab_change", Bundle().apply { putString("brand_name", brandName) })
    }

    fun whatsNewView() = send("whats_new_view")

    fun quotaClick(quotaState: String, source: String) {
        val bundle = Bundle()
        bundle.putString("quota_state", quotaState)
        bundle.putString("source", source)
        bundle.putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")
        send("quota_click", bundle)
    }

    fun settingMoreApp(packageName: String) {
        val bundle = Bundle()
        bundle.putString("package_name", packageName)
        send("setting_more_app", bundle)
    }

    fun changeTab(tab: String) {
        val bundle = Bundle()
        bundle.putString("tab_name", tab)
        send("change_tab", bundle)
    }

    fun iapOpen(type: TypeIAP, source: SourceShowIAP, botId: String? = null) {
        // These values are kept in Config so sendPurchased can attribute a later purchase to this
        // paywall. A null bot id is stored as an empty string.
        Config.sourcePurchased = source.value
        Config.typePurchased = type.value
        Config.botIdPurchased = botId ?: ""

        val bundle = Bundle()
        bundle.putString("type", type.value)
        bundle.putString("source", source.value)
        // bot_id is omitted from the event when it is null or empty.
        if (!botId.isNullOrEmpty()) {
            bundle.putString("bot_id", botId)
        }
        send("paywall_view", bundle)
        // Every paywall view also bumps the persisted total and republishes it as a user property.
        updateTotalPaywallView()
    }

    fun iapChoosePlan(id: String) {
        val bundle = Bundle()
        bundle.putString("choose_product_id", id)
        send("iap_choose_plan", bundle)
    }

    fun iapContinue(id: String) {
        val bundle = Bundle()
        bundle.putString("product_id", id)
        send("iap_continue", bundle)
    }

    fun iapClose() = send("iap_close")

    fun purchaseCancel() = send("purchase_cancel")

    fun purchaseFailure(type: String) {
        val bundle = Bundle()
        bundle.putString("error_type", type)
        send("purchase_failure", bundle)
    }

    fun clickBack(screen: String) {
        val bundle = Bundle()
        bundle.putString("source", screen)
        send("back_click", bundle)
    }

    fun captureButton(source: SourceShowIAP) {
        val bundle = Bundle()
        bundle.putString("source", source.value)
        bundle.putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")
        send("capture_button", bundle)
    }

    fun speakButton(source: SourceShowIAP) {
        val bundle = Bundle()
        bundle.putString("source", source.value)
        bundle.putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")
        send("voicemode_click", bundle)
    }

    fun speechToTextAction(source: SourceShowIAP, state: Boolean) {
        // A blank or whitespace-only speech language is reported as "en_US".
        val language = AppPreferences.languageForSpeech.trim().ifEmpty { "en_US" }

        val bundle = Bundle()
        bundle.putString("source", source.value)
        bundle.putString("language", language)
        bundle.putString("state", if (state) "start" else "stop")
        bundle.putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")

        send("speech_to_text", bundle)
    }

    fun pickImageButton(source: SourceShowIAP) {
        val bundle = Bundle()
        bundle.putString("source", source.value)
        bundle.putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")
        send("pick_image_button", bundle)
    }

    fun searchClick() {
        val bundle = Bundle()
        bundle.putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")
        send("search_click", bundle)
    }

    fun searchSend(text: String) {
        val bundle = Bundle().apply {
            putString("keyword", text)
        }
        send("search_send", bundle)
    }

    fun conversationClick(source: SourceShowIAP, model: String) {
        val bundle = Bundle()
        bundle.putString("source", source.value)
        bundle.putString("model", model)
        send("conversation_click", bundle)
    }

    fun conversationButton(source: SourceShowIAP) {
        val bundle = Bundle()
        bundle.putString("source", source.value)
        send("conversation_button", bundle)
    }

    fun countPoint() {
    }

    fun itemMoreActionClick(action: String) {
        val bundle = Bundle()
        bundle.putString("action", action)
        send("item_more_action_click", bundle)
    }

    fun drawerOpen() = send("drawer_open")

    fun drawerItemClick(item: String) {
        val bundle = Bundle()
        bundle.putString("item", item)
        send("drawer_item_click", bundle)
    }

    fun imageTemplateWallpaper(templateName: String) {
        val bundle = Bundle().apply {
            putString("template_name", templateName)
        }
        send("image_template_wallpaper", bundle)
    }

    fun ratingSend(rating: Float) {
        val bundle = Bundle()
        bundle.putString("rate", rating.toString())
        send("rating_send", bundle)
    }

    fun chooseLanguage(code: String) {
        val bundle = Bundle()
        bundle.putString("voice_language", code)
        send("voicemode_chooselanguage", bundle)
    }

    fun clickBot(botId: String, nameModel: String, source: SourceShowIAP) {
        Log.d("BotClick", "Click bot: id = $botId, name = $nameModel, source = ${source.value}")
        val bundle = Bundle()
        bundle.putString("source", source.value)
        bundle.putString("model_name", nameModel)
        bundle.putString("bot_id", botId)
        bundle.putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")
        send("model_click", bundle)
    }

    fun sendPrompt(source: SourceShowIAP, botId: String = "", botType: String = "") {
        val bundle = Bundle()
        bundle.putString("source", source.value)
        // Empty bot id or type is left out of the event rather than sent as an empty string.
        if (botId.isNotEmpty()) {
            bundle.putString("bot_id", botId)
        }
        if (botType.isNotEmpty()) {
            bundle.putString("bot_type", botType)
        }
        send("send_prompt", bundle)
    }

    fun searchBot(key: String) {
        val bundle = Bundle()
        bundle.putString("keyword", key)
        // This shares the "search_send" event and "keyword" key with searchSend, so both searches
        // appear as one event.
        send("search_send", bundle)
    }

// ROAS

    /**
     * An ad impression's paid value (in micros of its currency) goes to the tROAS carry-over and,
     * when Adjust is enabled, to Adjust's ad revenue.
     */
    fun sendOnPaidEvent(adValue: AdValue, idAds: String, tag: String, mediationBy: String) {
        val value = adValue.valueMicros / 1_000_000.0
        sendTroas(value.toFloat(), adValue, idAds, tag, mediationBy)
        if (CCARemoteConfig.enable_adjust == 1) {
            logTroasAdjustAdRevenueEvent(value, adValue, idAds, tag, mediationBy)
        }
    }

    fun sendOnPaidEvent(adValue: AdValue, adUnitId: String, placement: String, networkName: String, context: Context) =
        sendOnPaidEvent(adValue, adUnitId, placement, networkName)

    private fun logTroasFirebaseAdRevenueEvent(valueUSD: Float) {
        val params = Bundle()
        params.putDouble("value", valueUSD.toDouble())
        params.putString("currency", "USD")
        send("Impression_Ads_Revenue", params)
    }

    private fun sendTroas(
        currentImpressionRevenue: Float,
        adValue: AdValue,
        adUnitId: String,
        placement: String,
        mediationAdapterClassName: String
    ) {
        // Sub-threshold ad revenue is carried over in preferences until the running total reaches
        // 0.001. For example, a stored 0.0004 plus an impression of 0.0007 gives 0.0011, which is
        // reported to Firebase and Facebook and resets the cache to 0. A stored 0.0002 plus 0.0004
        // gives 0.0006, which is only saved.
        val currentTroasCache = AppPreferences.troasCache + currentImpressionRevenue
        Log.e("setUpPinkBackAdmob", "currentTroasCache: $currentTroasCache")
        if (currentTroasCache >= 0.001) {
            logTroasFirebaseAdRevenueEvent(currentTroasCache)
            logFacebookPurchaseEvent(currentTroasCache)
            Log.e("setUpPinkBackAdmob", "Log ok")
            // The reset happens only after both reports have been issued, so the whole accumulated
            // amount goes out in one event.
            AppPreferences.troasCache = 0f
        } else {
            AppPreferences.troasCache = currentTroasCache
        }
    }

    private fun logTroasAdjustAdRevenueEvent(
        valueUSD: Double,
        adValue: AdValue,
        adUnitId: String,
        placement: String,
        mediationAdapterClassName: String
    ) {
        // The value is reported in the AdValue's own currency code, tagged with the ad unit,
        // mediation adapter and placement.
        val adRevenue = AdjustAdRevenue("admob_sdk")
        adRevenue.setRevenue(valueUSD, adValue.currencyCode)
        adRevenue.setAdRevenueUnit(adUnitId)
        adRevenue.setAdRevenueNetwork(mediationAdapterClassName)
        adRevenue.setAdRevenuePlacement(placement)
        Adjust.trackAdRevenue(adRevenue)
    }

    private fun logFacebookPurchaseEvent(valueUSD: Float) {
        val params = Bundle()
        params.putString("currency", "USD")
        val facebookLogger = AppEventsLogger.newLogger(CCApplication.getAppContext())
        facebookLogger.logEvent("fb_mobile_purchase", valueUSD.toDouble(), params)
    }

//     Tracking sub

    fun sendPurchased(product: QProduct, isCreditPurchase: Boolean = false, environment: String = "Production") {

        // This is logged before the purchase details are extracted, so it counts every call even
        // when the early return below skips everything else.
        facebook.logEvent("purchase_count")

        // This is set before the early return, so the internal-test flag is updated even for
        // products whose details cannot be extracted.
        analytics.setUserProperty("is_internal_test", if (environment == "Production") "0" else "1")

        val storeProductDetail = NWQonversion.shared.extractPurchaseDetails(product)

        // Without extracted details no purchase event, counter, user group or LTV is recorded for
        // this purchase.
        if (storeProductDetail == null) {
            return
        }

        // The Facebook purchase call with order and content fields runs only when this remote flag
        // is exactly 1.
        if (CCARemoteConfig.disableSendPurchaseFb == 1) {
            val params = Bundle()
            params.putString("fb_order_id", storeProductDetail.basePlanId)
            params.putString("fb_currency", storeProductDetail.currency.currencyCode)
            params.putString("fb_content_type", environment)
            params.putString("fb_content_id", storeProductDetail.storeId)
            params.putString("fb_num_items", "1")

            facebook.logPurchase(
                BigDecimal.valueOf(storeProductDetail.priceMicros),
                Currency.getInstance(storeProductDetail.currency.currencyCode), params
            )
        }

        val eventProperties = Bundle()
        eventProperties.putString("order_id", storeProductDetail.basePlanId)
        eventProperties.putString("content_id", storeProductDetail.storeId)
        eventProperties.putString("content_type", environment)
        eventProperties.putString("currency", storeProductDetail.currency.currencyCode)
        eventProperties.putString("revenue", product.prettyPrice)
        eventProperties.putString("source", Config.sourcePurchased)
        eventProperties.putString("type", Config.typePurchased)
        eventProperties.putString("plan", storeProductDetail.basePlanId)
        eventProperties.putString("offer_id", storeProductDetail.offerId)

        send("send_purchased", eventProperties)

        // Source, type and bot id come from what iapOpen last stored in Config, so a purchase is
        // attributed to the most recently opened paywall.
        if(Config.isOfferPaywall) { // Offer purchase
            // priceMicros is scaled to whole units here, e.g. 4_990_000 becomes 4.99.
            paywallOfferBuy(
                Config.sourcePurchased,
                storeProductDetail.storeId,
                storeProductDetail.priceMicros / 1_000_000.0,
                storeProductDetail.currency.currencyCode,
                AppPreferences.offerGroup,
                status =  "success",
                Config.botIdPurchased
            )
        } else { // Directly purchase
            paywallPurchase(
                Config.sourcePurchased,
                storeProductDetail.storeId,
                storeProductDetail.priceMicros / 1_000_000.0,
                storeProductDetail.currency.currencyCode,
                status =  "success",
                Config.botIdPurchased
            )
        }

        // InApp products count as image credit purchases and every other type counts as a
        // subscription. This must run before updateUserGroup so the group reflects this purchase.
        if (product.type == QProductType.InApp) {
            AppPreferences.puImageCreditCount++
        } else {
            AppPreferences.puSubCount++
        }

        updateUserGroup()

        if (CCARemoteConfig.enable_adjust == 1) {
            // hasUseOfferId is derived from offerId here, so it is always true whenever an offer
            // id is present.
            trackingWithAdjust(storeProductDetail.priceMicros,
                storeProductDetail.currency.currencyCode,
                storeProductDetail.offerId,
                storeProductDetail.offerId.isNotEmpty(),
                product.subscriptionPeriod,
                product.type)
        }

        trackingSubscription(
            storeProductDetail.storeId,
            storeProductDetail.currency.currencyCode,
            storeProductDetail.priceMicros,
            storeProductDetail.offerId,
            product.subscriptionPeriod,
            product.type,
            isCreditPurchase
        )

        trackingSubscriptionFromMeta(
            storeProductDetail.currency.currencyCode,
            storeProductDetail.priceMicros,
            storeProductDetail.offerId,
            product.subscriptionPeriod
        )
    }

    private fun trackingSubscription(
        id: String,
        currency: String,
        price: Double?,
        offerId: String,
        typeSub: QSubscriptionPeriod?,
        type: QProductType?,
        isCreditPurchase: Boolean = false
    ) {
        Log.e("trackingSubscription", "type sub: $typeSub --- type: $type")
        // No AppsFlyer event is sent when the period unit maps to no event name.
        val appFlyerEventName = subscriptionAppsFlyerEventName(typeSub?.unit)
        appFlyerEventName?.let { AppsFlyerIdentityTracker.sendEvent(CCApplication.getAppContext(), it) }

        // A null period or any unit other than Week and Year falls to the else branch, which also
        // covers lifetime and credit products.
        when (typeSub?.unit) {
            QSubscriptionPeriod.Unit.Week -> {
                // With an offer, all cycles are scaled by the trial conversion rate. Without one,
                // the first cycle is left out. For example, cycles 10 and commission 0.7 give 9 *
                // 0.7 = 6.3 with no offer.
                val factor =
                    if (offerId.isNotEmpty()) CCARemoteConfig.weekly_cycles * CCARemoteConfig.store_comission_rate * CCARemoteConfig.weekly_trial_convert_rate
                    else (CCARemoteConfig.weekly_cycles - 1) * CCARemoteConfig.store_comission_rate

                // The price is truncated to a whole number before scaling, and a null price yields
                // 0.
                val value = factor * (price?.toLong() ?: 0L)
                analytics.logEvent("weekly_sub_ltv") {
                    param("currency", currency)
                    param("value", value)
                }
            }

            QSubscriptionPeriod.Unit.Year -> {
                val factor =
                    if (offerId.isNotEmpty()) CCARemoteConfig.annual_cycles * CCARemoteConfig.store_comission_rate * CCARemoteConfig.yearly_trial_convert_rate
                    else (CCARemoteConfig.annual_cycles - 1) * CCARemoteConfig.store_comission_rate

                val value = factor * (price?.toLong() ?: 0L)
                Log.e(
                    "QSubscriptionPeriod.Unit.Year",
                    "annual_cycles = ${CCARemoteConfig.annual_cycles}, store_comission_rate = ${CCARemoteConfig.store_comission_rate}, yearly_trial_convert_rate = ${CCARemoteConfig.yearly_trial_convert_rate}, price = $price"
                )
                Log.e(
                    "QSubscriptionPeriod.Unit.Year",
                    "value = $value"
                )
                analytics.logEvent("annual_sub_ltv") {
                    param("currency", currency)
                    param("value", value)
                }
            }

            else -> {
                val valueSubs = Bundle().apply {
                    // Kotlin renders a null price here as the text "null".
                    putString("value", price.toString())
                    putString("currency", currency)
                }
                // isCreditPurchase takes precedence over the product type. Note the distinct event
                // names "buy_credit" and "buy_credits".
                if (isCreditPurchase) {
                    send("buy_credit", valueSubs)
                    checkPurchaseFromAppsFlyer("buy_credit", price.toString(), currency)
                } else {
                    if (type == QProductType.InApp) {
                        send("lifetime_purchase", valueSubs)
                        checkPurchaseFromAppsFlyer("iap_lifetime", price.toString(), currency)
                    } else {
                        send("buy_credits", valueSubs)
                        checkPurchaseFromAppsFlyer("buy_credits", price.toString(), currency)
                    }
                }
            }
        }
    }

    private fun checkPurchaseFromAppsFlyer(eventName: String, price: String, currency: String){
        val properties = HashMap<String, String>()
        properties["af_price"] = price
        properties["af_currency"] = currency

        AppsFlyerIdentityTracker.sendEvent(CCApplication.getAppContext(), eventName, properties)
    }

    private fun trackingSubscriptionFromMeta(
        currency: String,
        price: Double?,
        offerId: String,
        typeSub: QSubscriptionPeriod?
    ) {
        // Unlike trackingSubscription, the no-offer branches here use the full cycle count with no
        // minus one. For example, cycles 10 and commission 0.7 give a factor of 7.0, not 6.3.
        val valueToSum: Double = when (typeSub?.unit) {
            QSubscriptionPeriod.Unit.Week -> {
                if (offerId.isNotEmpty()) {
                    (CCARemoteConfig.weekly_cycles * CCARemoteConfig.store_comission_rate * CCARemoteConfig.weekly_trial_convert_rate) * (price?.toLong() ?: 0L)
                } else {
                    (CCARemoteConfig.weekly_cycles * CCARemoteConfig.store_comission_rate) * (price?.toLong() ?: 0L)
                }
            }

            QSubscriptionPeriod.Unit.Year -> {
                if (offerId.isNotEmpty()) {
                    Log.e(
                        "CCARemoteConfig",
                        "annual_cycles = ${CCARemoteConfig.annual_cycles}, store_comission_rate = ${CCARemoteConfig.store_comission_rate}, yearly_trial_convert_rate = ${CCARemoteConfig.yearly_trial_convert_rate}, price?.toLong() = ${price?.toLong()}"
                    )
                    (CCARemoteConfig.annual_cycles * CCARemoteConfig.store_comission_rate * CCARemoteConfig.yearly_trial_convert_rate) * (price?.toLong() ?: 0L)
                } else {
                    Log.e(
                        "CCARemoteConfig",
                        "annual_cycles = ${CCARemoteConfig.annual_cycles}, store_comission_rate = ${CCARemoteConfig.store_comission_rate}, price?.toLong() = ${price?.toLong()}"
                    )
                    (CCARemoteConfig.annual_cycles * CCARemoteConfig.store_comission_rate) * (price?.toLong() ?: 0L)
                }
            }

            else -> {
                (CCARemoteConfig.iap_store_commission_rate) * (price?.toLong() ?: 0L)
            }
        }
        Log.e("fb_mobile_purchase", "valueToSum = $valueToSum")
        val bundle = Bundle()
        Log.d("fb_mobile_purchase", "valueToSum = $valueToSum")
        bundle.putString("currency", currency)
        facebook.logEvent("fb_mobile_purchase", valueToSum, bundle)
    }

    private fun trackingWithAdjust(
        price: Double?,
        currency: String,
        offerId: String,
        hasUseOfferId: Boolean,
        typeSub: QSubscriptionPeriod?,
        type: QProductType?
    ) {
        var priceForAdjust = price
        var purchaseEvent = AdjustEvent("")
        // Branch order matters. The week-with-offer case must be tested before the plain week
        // case, or offer purchases would get the plain weekly event.
        purchaseEvent = when {
            typeSub?.unit == QSubscriptionPeriod.Unit.Week && offerId.isNotEmpty() -> {
                // For a weekly offer purchase the revenue sent to Adjust is 0.0.
                if (hasUseOfferId) {
                    priceForAdjust = 0.0
                }
                AdjustEvent("lujsil")
            }
            typeSub?.unit == QSubscriptionPeriod.Unit.Week -> {
                AdjustEvent("6jujhl")
            }
            typeSub?.unit == QSubscriptionPeriod.Unit.Year -> {
                AdjustEvent("un6pqq")
            }
            type == QProductType.InApp -> {
                // event for lifetime
                AdjustEvent("iiz1tl")
            }
            else -> {
                // event for credits purchase
                AdjustEvent("j83fht")
            }
        }

        // Revenue is attached only when this remote flag is exactly 1, and a null price becomes
        // 0.0. Otherwise the event is tracked without revenue.
        if (CCARemoteConfig.enable_adjust_event_revenue == 1) {
            purchaseEvent.setRevenue(priceForAdjust ?: 0.0, currency)
        }
        Adjust.trackEvent(purchaseEvent)
    }

    //Tracking Search Scenario
    fun updateCampaignScenario(){
        analytics.setUserProperty("campaign_scenario", if (AppPreferences.isSearchInfoScenario) "search_info" else "default")
    }

    fun campaignScenarioCheck(result: String, adset: String) {
        val bundle = Bundle().apply {
            putString("result", result)
            putString("adset", adset)
        }
        send("campaign_scenario_check", bundle)
    }

    fun searchInfoClick(botId: String, source: String, featureType: String, position: Int) {
        val bundle = Bundle().apply {
            putString("bot_id", botId)
            putString("source", source)
            putString("feature_type", featureType)
            putString("position", position.toString())
        }
        send("search_info_click", bundle)
    }

    fun searchInfoTutorialShow(source: String) {
        val bundle = Bundle().apply { putString("source", source) }
        send("search_info_tutorial_show", bundle)
    }

    fun searchInfoTutorialStep(source: String, step: Int) {
        val bundle = Bundle().apply {
            putString("source", source)
            putString("step", step.toString())
        }
        send("search_info_tutorial_step", bundle)
    }

    fun searchInfoTutorialEnd(source: String, reason: String) {
        val bundle = Bundle().apply {
            putString("source", source)
            putString("reason", reason)
        }
        send("search_info_tutorial_end", bundle)
    }


    //Offer

    fun offerView(productId: String, paywallTemplate: String) {
        val bundle = Bundle().apply {
            putString("product_id", productId)
            putString("offer_group", AppPreferences.offerGroup)
            putString("paywall_template", paywallTemplate)
        }
        send("offer_view", bundle)
    }

    fun offerClose(productId: String) {
        val bundle = Bundle().apply {
            putString("product_id", productId)
            putString("offer_group", AppPreferences.offerGroup)
        }
        send("offer_close", bundle)
    }

    fun offerClick(productId: String) {
        val bundle = Bundle().apply {
            putString("product_id", productId)
            putString("offer_group", AppPreferences.offerGroup)
        }
        send("offer_click", bundle)
    }

    /**
     * A null product or one whose details cannot be extracted sends nothing and leaves the offer
     * count unchanged.
     */
    fun offerBuy(product: QProduct?) {
        val bundle = Bundle()
        product?.let {
            val extractData = NWQonversion.shared.extractPurchaseDetails(product)
            if (extractData == null) {
                return
            }
            bundle.apply {
                putString("product_id", extractData.storeId)
                putString("offer_group", AppPreferences.offerGroup)
                putString("value", extractData.priceFormat)
                putString("currency", extractData.currency.toString())
            }
            send("offer_buy", bundle)
            // This is incremented before updateUserGroup so the group can take this offer purchase
            // into account.
            AppPreferences.puOfferCount ++
            updateUserGroup()

            checkPurchaseFromAppsFlyer("sub_discount", extractData.priceFormat, extractData.currency.toString())
        }
    }

    fun offerFailed(productId: String, errorType: String) {
        val bundle = Bundle().apply {
            putString("product_id", productId)
            putString("offer_group", AppPreferences.offerGroup)
            putString("error_type", errorType)
        }
        send("offer_failed", bundle)
    }

    fun offerCancel(productId: String) {
        val bundle = Bundle().apply {
            putString("product_id", productId)
            putString("offer_group", AppPreferences.offerGroup)
        }
        send("offer_cancel", bundle)
    }

    //Offer Premium paywall

    fun paywallClose(source: String) {
        val bundle = Bundle().apply { putString("source", source) }
        send("paywall_close", bundle)
    }

    fun paywallClick(source: String, productId: String, price: Double, currency: String) {
        // This is logged directly instead of via send so that price stays a numeric double
        // parameter.
        analytics.logEvent("paywall_click") {
            param("source", source)
            param("product_id", productId)
            param("price", price)
            param("currency", currency)
        }
    }


    fun paywallContinue(source: String, productId: String, price: Double, currency: String) {
        analytics.logEvent("paywall_continue") {
            param("source", source)
            param("product_id", productId)
            param("price", price)
            param("currency", currency)
        }
    }

    fun paywallPurchase(
        source: String,
        productId: String,
        price: Double,
        currency: String,
        status: String,
        botId: String = ""
    ) {
        analytics.logEvent("paywall_purchase") {
            param("source", source)
            param("product_id", productId)
            param("price", price)
            param("currency", currency)
            param("status", status)
            if (botId.isNotEmpty()) {
                param("bot_id", botId)
            }
        }
    }

    fun paywallOfferView(
        source: String,
        productId: String,
        price: Double,
        currency: String,
        offerGroup: String
    ) {
        analytics.logEvent("paywall_offer_view") {
            param("source", source)
            param("product_id", productId)
            param("price", price)
            param("currency", currency)
            param("offer_group", offerGroup)
        }
    }

    fun paywallOfferClose(
        source: String,
        productId: String,
        price: Double,
        currency: String,
        offerGroup: String
    ) {
        analytics.logEvent("paywall_offer_close") {
            param("source", source)
            param("product_id", productId)
            param("price", price)
            param("currency", currency)
            param("offer_group", offerGroup)
        }
    }

    fun paywallOfferContinue(
        source: String,
        productId: String,
        price: Double,
        currency: String,
        offerGroup: String
    ) {
        analytics.logEvent("paywall_offer_continue") {
            param("source", source)
            param("product_id", productId)
            param("price", price)
            param("currency", currency)
            param("offer_group", offerGroup)
        }
    }

    fun paywallOfferBuy(
        source: String,
        productId: String,
        price: Double,
        currency: String,
        offerGroup: String,
        status: String,
        botId: String = ""
    ) {
        analytics.logEvent("paywall_offer_buy") {
            param("source", source)
            param("product_id", productId)
            param("price", price)
            param("currency", currency)
            param("offer_group", offerGroup)
            param("status", status)
            if (botId.isNotEmpty()) {
                param("bot_id", botId)
            }
        }
    }


    //Chat Flow

    fun chatStart(
        source: String,
        modelName: String,
        featureType: String,
        time: Int
    ) {
        analytics.logEvent("chat_start") {
            param("source", source)
            param("model_name", modelName)
            param("feature_type", featureType)
            // Int values are widened to Long because the Firebase param builder takes Long, Double
            // or String.
            param("time", time.toLong())
        }
    }

    fun promptResult(
        totalDuration: Long,
        time: Int,
        modelName: String,
        sessionIdChat: Long,
        status: String,
        errorName: String?,
        thinkingDuration: Long,
        botId: String,
        isToolBot: Boolean
    ) {
        analytics.logEvent("prompt_result") {
            param("total_duration", totalDuration)
            param("time", time.toLong())
            param("model_name", modelName)
            param("session_id_chat", sessionIdChat)
            param("status", status)

            // error_name is added only when status is exactly "failed" and a name is present.
            if (status == "failed" && errorName != null) {
                param("error_name", errorName)
            }

            param("thinking_duration", thinkingDuration)
            param("bot_id", botId)
            param("is_tool_bot", isToolBot.toString())
        }
    }

    fun chatEnd(
        chatDuration: Long,
        modelName: String,
        sessionIdChat: Long,
        time: Int,
        totalPrompt: Int,
        leftPoint: Long,
        totalShare: Int,
        totalLike: Int,
        totalDislike: Int
    ) {
        analytics.logEvent("chat_end") {
            param("chat_duration", chatDuration)
            param("model_name", modelName)
            param("session_id_chat", sessionIdChat)
            param("time", time.toLong())
            param("total_prompt", totalPrompt.toLong())
            param("left_point", leftPoint)
            param("total_share", totalShare.toLong())
            param("total_like", totalLike.toLong())
            param("total_dislike", totalDislike.toLong())
        }
    }

    //Onboarding
    fun introContinue(introName: String, pageIndex: Int) {
        val bundle = Bundle().apply{
            putString("intro_name", introName)
            putString("page_index", pageIndex.toString())
        }
        send("intro_continue", bundle)
    }

    fun introOfferView() {
        send("intro_offer_view")
    }

    fun introComplete(totalDuration: String) {
        val bundle = Bundle().apply { putString("total_duration", totalDuration) }
        send("intro_complete", bundle)

        // Onboarding completion is persisted and mirrored as a user property in the same call.
        AppPreferences.completedOnboarding = 1
        analytics.setUserProperty("completed_onboarding", "1")
    }

    // Image Template
    fun imageTemplateClick(templateName: String, source: String = "template_home") {
        val bundle = Bundle().apply {
            putString("source", source)
            putString("template_name", templateName)
        }
        send("image_template_click", bundle)
    }

    fun imageTemplateUpload(templateName: String, status: String, source: String = "template_home") {
        val bundle = Bundle().apply {
            putString("source", source)
            putString("template_name", templateName)
            putString("status", status)
        }
        send("image_template_upload", bundle)
    }

    fun imageTemplateCapture() {
        send("image_template_capture")
    }

    fun imageTemplateGenerate(templateName: String, source: String = "template_home") {
        val bundle = Bundle().apply {
            putString("source", source)
            putString("template_name", templateName)
        }
        send("image_template_generate", bundle)
    }

    fun imageTemplateResult(templateName: String, status: String, duration: Long, source: String = "template_home") {
        analytics.logEvent("image_template_result") {
            param("source", source)
            param("template_name", templateName)
            param("status", status)
            param("total_duration", duration)
        }
    }

    fun imageTemplateReport(reportType: String, templateName: String) {
        val bundle = Bundle().apply {
            putString("report_type", reportType)
            putString("template_name", templateName)
        }
        send("image_template_report", bundle)
    }

    fun imageTemplateSave(templateName: String) {
        val bundle = Bundle().apply {
            putString("template_name", templateName)
        }
        send("image_template_save", bundle)
    }

    fun imageTemplateShare(templateName: String) {
        val bundle = Bundle().apply {
            putString("template_name", templateName)
        }
        send("image_template_share", bundle)
    }

    // Paywall Credit Image
    fun paywallCreditImageShow(source: String) {
        val bundle = Bundle().apply {
            putString("source", source)
        }
        send("paywall_credit_image_show", bundle)
    }

    fun paywallCreditImageClose(source: String) {
        val bundle = Bundle().apply {
            putString("source", source)
        }
        send("paywall_credit_image_close", bundle)
    }

    fun paywallCreditImageClick(creditId: String, price: Double, currency: String, source: String) {
        analytics.logEvent("paywall_credit_image_click") {
            param("credit_id", creditId)
            param("price", price)
            param("currency", currency)
            param("source", source)
        }
    }

    fun paywallCreditImageContinue(creditId: String, price: Double, currency: String, source: String) {
        analytics.logEvent("paywall_credit_image_continue") {
            param("credit_id", creditId)
            param("price", price)
            param("currency", currency)
            param("source", source)
        }
    }

    fun paywallCreditImagePurchase(creditId: String, price: Double, currency: String, source: String, status: String) {
        analytics.logEvent("paywall_credit_image_purchase") {
            param("credit_id", creditId)
            param("price", price)
            param("currency", currency)
            param("source", source)
            param("status", status)
        }
    }

    fun aiBattleCancel() {
        send("ai_battle_cancel")
    }

    fun aiBattleChooseModel() {
        send("ai_battle_choose_model")
    }

    fun aiBattleStart(modelName: String) {
        val bundle = Bundle().apply {
            putString("model_name", modelName)
        }
        send("ai_battle_start", bundle)
    }

    fun aiBattleSendPrompt(modelName: String) {
        val bundle = Bundle().apply {
            putString("model_name", modelName)
        }
        send("ai_battle_send_prompt", bundle)
    }

    // Point Management
    fun updatePointIn(amount: Long) {
        val currentTime = System.currentTimeMillis()
        val lastUpdate = AppPreferences.lastTimeUpdatePointIn
        
        // The window starts at the first update and is not extended by later calls, so it is fixed
        // rather than sliding. A call 25h after the window start clears the total, starts a new
        // window, and then adds the amount. If the clock moves backwards the difference is
        // negative and no reset happens.
        if (lastUpdate > 0 && (currentTime - lastUpdate) >= TWENTY_FOUR_HOURS_MS) {
            AppPreferences.totalPointIn = 0L
            AppPreferences.lastTimeUpdatePointIn = currentTime
        } else if (lastUpdate == 0L) {
            AppPreferences.lastTimeUpdatePointIn = currentTime
        }

        AppPreferences.totalPointIn += amount
        analytics.setUserProperty("point_in", AppPreferences.totalPointIn.toString())
    }

    fun updatePointOut(amount: Long) {
        val currentTime = System.currentTimeMillis()
        val lastUpdate = AppPreferences.lastTimeUpdatePointOut
        
        if (lastUpdate > 0 && (currentTime - lastUpdate) >= TWENTY_FOUR_HOURS_MS) {
            AppPreferences.totalPointOut = 0L
            AppPreferences.lastTimeUpdatePointOut = currentTime
        } else if (lastUpdate == 0L) {
            AppPreferences.lastTimeUpdatePointOut = currentTime
        }

        AppPreferences.totalPointOut += amount
        analytics.setUserProperty("point_out", AppPreferences.totalPointOut.toString())
    }

    fun checkPointIn24H(point: Long) {
        val currentTime = System.currentTimeMillis()
        // This reads the point-out timestamp, so a reset here also restarts the window that
        // updatePointOut uses.
        val lastUpdate = AppPreferences.lastTimeUpdatePointOut
        
        // On reset the point-in total is set to the given balance rather than zeroed, and
        // point-out is zeroed. No user property is published here.
        if (lastUpdate > 0 && (currentTime - lastUpdate) >= TWENTY_FOUR_HOURS_MS) {
            AppPreferences.totalPointOut = 0L
            AppPreferences.totalPointIn = point
            AppPreferences.lastTimeUpdatePointOut = currentTime
        } else if (lastUpdate == 0L) {
            AppPreferences.lastTimeUpdatePointOut = currentTime
        }
    }

    /**
     * This flag lives only in memory, so home_first_action can fire once per process. The
     * persisted user_first_action below is set once ever.
     */
    var hasFiredHomeFirstAction = false

    // Conversation Tracking
    fun updateTotalConversation() {
        AppPreferences.totalConversation++
        analytics.setUserProperty("total_conversation", AppPreferences.totalConversation.toString())
    }

    fun updateTotalChat(count: Int) {
        // This stores an absolute count rather than incrementing.
        AppPreferences.totalChat = count
        analytics.setUserProperty("total_chat", AppPreferences.totalChat.toString())
    }

    fun updateTotalPaywallView() {
        AppPreferences.totalPaywallView++
        analytics.setUserProperty("total_paywall_view", AppPreferences.totalPaywallView.toString())
    }

    /**
     * The values are republished from persisted preferences, so Firebase matches local state after
     * an identity change.
     */
    fun syncAllUserProperties(userId: String) {
        analytics.setUserProperty("is_iap", if (AppPreferences.isPurchased) "1" else "0")
        analytics.setUserProperty("point_in", AppPreferences.totalPointIn.toString())
        analytics.setUserProperty("point_out", AppPreferences.totalPointOut.toString())
        analytics.setUserProperty("total_paywall_view", AppPreferences.totalPaywallView.toString())
        analytics.setUserProperty("total_chat", AppPreferences.totalChat.toString())
        analytics.setUserProperty("total_conversation", AppPreferences.totalConversation.toString())
    }

    fun updateUserGroup() {
        val subCount = AppPreferences.puSubCount
        val offerCount = AppPreferences.puOfferCount
        val imageCount = AppPreferences.puImageCreditCount
        
        var group = "NonPU"
        
        // A purchased user with no recorded purchases is permanently written as one subscription,
        // so later calls keep reporting PU_sub_1.
        if (AppPreferences.isPurchased && subCount == 0 && offerCount == 0 && imageCount == 0) {
            AppPreferences.puSubCount = 1
            // Precedence is subscription, then offer, then image credit. For example, sub 0, offer
            // 2 and image 3 give "PU_offer_2".
            group = "PU_sub_1"
        } else if (subCount > 0) {
            group = "PU_sub_$subCount"
        } else if (offerCount > 0) {
            group = "PU_offer_$offerCount"
        } else if (imageCount > 0) {
            group = "PU_image_credit_$imageCount"
        }
        analytics.setUserProperty("user_group", group)
    }

    // Tool Tracking
    fun toolClick(toolName: String, toolType: String, featureType: String, botId: String) {
        val bundle = Bundle().apply {
            putString("tool_name", toolName)
            putString("tool_type", toolType)
            putString("feature_type", featureType)
            putString("bot_id", botId)
        }
        send("tool_click", bundle)
    }

    fun suggestionClick(suggestionId: String, categoryKey: String, isVip: Boolean, source: String) {
        val bundle = Bundle().apply {
            putString("suggestion_id", suggestionId)
            putString("category_key", categoryKey)
            putString("is_vip", isVip.toString())
            putString("source", source)
        }
        send("suggestion_click", bundle)
    }

    fun suggestionSeeAllClick() {
        send("suggestion_see_all_click")
    }

    fun suggestionBottomsheetView() {
        send("suggestion_bottomsheet_view")
    }

    fun suggestionCategoryChange(categoryKey: String) {
        val bundle = Bundle().apply {
            putString("category_key", categoryKey)
        }
        send("suggestion_category_change", bundle)
    }

    fun homeFirstAction(actionType: String) {
        if (!hasFiredHomeFirstAction) {
            hasFiredHomeFirstAction = true
            val bundle = Bundle().apply {
                putString("action_type", actionType)
            }
            send("home_first_action", bundle)
        }
        
        // An empty stored value means no first action has been recorded yet.
        if (AppPreferences.userFirstAction.isEmpty()) {
            AppPreferences.userFirstAction = actionType
            analytics.setUserProperty("user_first_action", actionType)
        }
    }

    fun homeSectionView(sectionName: String) {
        val bundle = Bundle().apply {
            putString("section_name", sectionName)
        }
        send("home_section_view", bundle)
    }

    fun chatMenuOpen() {
        send("chat_menu_open")
    }

    fun bubbleChatClick(featureType: String) {
        val bundle = Bundle().apply {
            putString("feature_type", featureType)
        }
        send("bubble_chat_click", bundle)
    }

    fun messageFeedback(type: String, botId: String? = null, modelName: String? = null) {
        val bundle = Bundle().apply {
            putString("type", type)
            // Null or empty values are omitted from the bundle.
            botId?.let { if (it.isNotEmpty()) putString("bot_id", it) }
            modelName?.let { if (it.isNotEmpty()) putString("model_name", it) }
        }
        send("message_feedback", bundle)
    }

    fun stopGenerating() {
        send("stop_generating")
    }

    fun chatEmptyView(modelName: String, toolType: String) {
        val bundle = Bundle().apply {
            putString("model_name", modelName)
            putString("tool_type", toolType)
        }
        send("chat_empty_view", bundle)
    }

    fun bubbleOnboardingContinue() {
        send("bubble_onboarding_continue")
    }

    fun upgradeItemView(featureType: String, isShowIap: Boolean) {
        val bundle = Bundle().apply {
            putString("feature_type", featureType)
            putString("is_show_iap", isShowIap.toString())
        }
        send("upgrade_item_view", bundle)
    }

    // The older search-with-AI screens: a search sent, a bookmark toggled, a list cleared.
    fun sendSearch(source: SourceShowIAP) {
        val bundle = Bundle()
        bundle.putString("source", source.value)
        bundle.putString("feature_type", if (AppPreferences.isPurchased) "paid" else "free")
        send("send_search", bundle)
    }

    fun bookmarkClick(isBookmarked: Boolean) {
        val bundle = Bundle()
        bundle.putString("state", if (isBookmarked) "add" else "remove")
        send("bookmark_click", bundle)
    }

    fun deleteAllSearchAi(hasBookmark: Boolean) {
        val bundle = Bundle()
        bundle.putString("screen", if (hasBookmark) "bookmark" else "history")
        send("delete_all_search_ai", bundle)
    }

    /**
     * 86_400_000 ms fits in an Int and is widened to Long when compared with the timestamp
     * difference.
     */
    private const val TWENTY_FOUR_HOURS_MS = 24 * 60 * 60 * 1000

    // First-generation chat screens (splash, home, voice panel).
    fun openApp() = send("open_app")

    /** The first-generation home's prompt: the event carries the prompt's length. */
    fun sendPrompt(prompt: String) = send("send_prompt", Bundle().apply { putString("length", prompt.length.toString()) })

    fun responseMessage(completionTokens: String) = send("response_message", Bundle().apply { putString("completion_tokens", completionTokens) })

    fun startTextToSpeech(isStop: Boolean, state: String) =
        send(if (isStop) "text_to_speech_stop" else "text_to_speech_start", Bundle().apply { putString("state", state) })

    fun stopResponse() = send("stop_response")

    fun handlerClickMicro() = send("click_micro")

    fun handlerClickKeyboard() = send("click_keyboard")

    fun speechToText(isOn: Boolean) = send(if (isOn) "speech_to_text_on" else "speech_to_text_off")

    fun requestSpeechToText(text: String) = send("request_speech_to_text", Bundle().apply { putString("length", text.length.toString()) })

    // First-generation paywalls, settings and conversation list.
    fun clickButton(name: String) = send("click_$name")

    fun showIap(event: String = "iap_show") = send(event)

    fun cancelIap() = send("iap_cancel")

    fun iapContinueClicked(productId: String) = send("iap_continue", Bundle().apply { putString("product_id", productId) })

    fun sendEventScreenTracking(screen: String) = send("screen_view", Bundle().apply { putString("screen_class", screen) })

    fun statePurchased(responseCode: Int) = send("purchase_state", Bundle().apply { putString("response_code", responseCode.toString()) })

    /** A store purchase of the first-generation paywalls, with its order, product and price. */
    fun sendPurchased(orderId: String, productId: String, type: String? = null, price: Double, currency: String) {
        send("purchase", Bundle().apply {
            putString("order_id", orderId)
            putString("product_id", productId)
            putString("type", type ?: "")
            putDouble("price", price)
            putString("currency", currency)
        })
    }

    fun handlerClickConversation(id: Long) = send("click_conversation", Bundle().apply { putLong("id", id) })

    fun handlerClickNewChat() = send("click_new_chat")

    fun handlerClickEdit(id: Long) = send("click_edit_conversation", Bundle().apply { putLong("id", id) })

    fun handlerClickDelete(id: Long) = send("click_delete_conversation", Bundle().apply { putLong("id", id) })

    // First-generation homes (HomeV2, HomeV3).
    fun freeTrailMessage() = send("free_trail_message")

    fun saveMessage(conversationId: Long, type: Int) =
        send("save_message", Bundle().apply { putLong("conversation_id", conversationId); putInt("type", type) })
}
