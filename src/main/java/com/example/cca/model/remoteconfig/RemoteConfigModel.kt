/*
 * Builds the app's remote settings. The data class holds every setting with a default value. The
 * extension function reads each key from a fetched FirebaseRemoteConfig, parses the JSON-valued
 * keys with Gson, and builds a fresh RemoteConfigModel. It also writes topics, the raw more-app
 * JSON, chat model settings and prompt settings into AppPreferences as a side effect. Callers
 * should call it only after the Firebase values are fetched and activated, because before that
 * every getter returns the library's static defaults.
 */
package com.example.cca.model.remoteconfig

import android.util.Log
import com.example.cca.ads.model.Ads
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.RemoteModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Immutable snapshot of the remote settings. The defaults here apply only when a field is left out
 * of the constructor, and toMap passes every field explicitly, so a missing Firebase key does not
 * fall back to these values unless toMap substitutes them itself.
 */
data class RemoteConfigModel(
    val af_purchase_disabled: Boolean = false,
    val api_ver: String = "v4.6",
    val config_prompt_image: String = "realistic, raw photo, (high detailed skin:1.2), 8k uhd, dslr, soft lighting, high quality, film grain, fujifilm xt3, ",
    val disable_send_purchase_fb: Int = 0,
    val enable_adjust: Int = 1,
    val enable_adjust_event_revenue: Int = 0,
    val enable_prompt: Int = 1,
    val iap_screen: Int = 0,
    val iap_store_comission_rate: Double = 0.7,
    val invite: Int = 0,
    val main_offer_id: String = "base_offer",
    val main_offer_id_2026: String = "base_offer",
    val message_upgrade_show_paywall: Int = 0,
    val model_iap_offer: String = "GPT-5.1🔥",
    val more_app: List<MoreAppModel> = listOf(
        MoreAppModel(
            "Note AI: Notepad, Notebook",
            "Note AI is a versatile app designed to make note-taking easier and more organized. With Note AI, you can create notes with titles, messages, and checklists to help you stay on top of your tasks. You can even add images to your notes for visual reference.",
            "https://cdn.example/icons/3.webp",
            "https://play.google.com/store/apps/details?id=com.example.app"
        )
    ),
    val new_iap: Int = 0,
    val new_price: Int = 1,
    val new_ui: Int = 1,
    val qon_test_context_key: String = "",
    val qon_test_context_key_2026: String = "",
    val store_comission_rate: Double = 0.85,
    val style_image: String = "protogen-3.4",
    val switch_qon_adjust: Int = 1,
    val test_iap: Int = 1,
    val test_sub_weekly: Int = 2,
    val test_turnon_openapp: Boolean = false,
    val test_yearly_lifetime: Int = 0,
    val turn_count_token: Int = 0,
    val v6_debug: Int = 1,
    val v6_discount: Int = 0,
    val v6_intro: Int = 1,
    val v6_ui_point_mode: Int = 1,
    val v7_enable_freetrial: Int = 1,
    val v7_iap_screen: Int = 1,
    val v7_intro: Int = 0,
    val v7_price_test: Int = 0,
    val v8_intro: Int = 1,
    val weekly_cycles: Double = 4.0,
    val weekly_trial_convert_rate: Double = 0.2,
    val yearly_trial_convert_rate: Double = 0.25,
    val yearly_cycles: Double = 1.2,
    val creditGenImage: String = "",
    val creditPurchase: String = "",
    val what_news: WhatsNewConfigRemote = WhatsNewConfigRemote(),
    val force_update_version: String = "",
    val tools_chat_ai: String = "",
    val subcriptsion_trial_state: Boolean = true,
    val campaign_asset: String = "",
    val x_price: Double = 1.0,
    val config_ai: RemoteModel = RemoteModel(),
    val ads: Ads = Ads(),
    val ads_id: AdsIdRemote = AdsIdRemote(),
)

/**
 * The result depends only on remoteConfig, not on the receiver's fields. Scalar keys are read
 * directly. JSON keys are parsed inside runCatching and fall back to an empty or default object.
 * Some doubles and strings are replaced by fixed fallbacks when they are zero, negative or empty.
 */
fun RemoteConfigModel.toMap(remoteConfig: FirebaseRemoteConfig): RemoteConfigModel {
    // Map Firebase Remote Config keys to model fields
    val topics = remoteConfig.getString("topics")

    // getLong returns 0 for an absent key, so enable_prompt becomes 0 here even though the field's
    // default is 1.
    val enablePrompt = remoteConfig.getLong("enable_prompt").toInt()
    val configPromptImage = remoteConfig.getString("config_prompt_image")
    // Kept as a raw JSON string. It is stored as-is in AppPreferences and parsed into the more_app
    // list further down.
    val moreApp = remoteConfig.getString("more_app")

    val invite = remoteConfig.getLong("invite").toInt()
    val testIap = remoteConfig.getLong("test_iap").toInt()
    val apiVersion = remoteConfig.getString("api_ver")
    val newPrice = remoteConfig.getLong("new_price").toInt()
    val styleImage = remoteConfig.getString("style_image")
    val iapScreen = remoteConfig.getLong("iap_screen").toInt()
    val v8Intro = remoteConfig.getLong("v8_intro").toInt()
    val newUi = remoteConfig.getLong("new_ui").toInt()
    val newIap = remoteConfig.getLong("new_iap").toInt()
    // getBoolean yields false for an absent key, which matches the field's default.
    val afPurchaseDisabled = remoteConfig.getBoolean("af_purchase_disabled")
    val v6UiPointMode = remoteConfig.getLong("v6_ui_point_mode").toInt()
    val v6ApiVersion = remoteConfig.getString("v6_api_ver")
    val v6Debug = remoteConfig.getLong("v6_debug").toInt()
    val v6Discount = remoteConfig.getLong("v6_discount").toInt()
    val testSubWeekly = remoteConfig.getLong("test_sub_weekly").toInt()
    val v7IapScreen = remoteConfig.getLong("v7_iap_screen").toInt()
    val modelIapOffer = remoteConfig.getString("model_iap_offer")

    val disableSendPurchaseFb = remoteConfig.getLong("disable_send_purchase_fb").toInt()
    val v7EnableFreetrial = remoteConfig.getLong("v7_enable_freetrial").toInt()
    // These rates and cycle counts can be 0 when the key is absent. They are only guarded later
    // with takeIf when the model is built.
    val weeklyCycles = remoteConfig.getDouble("weekly_cycles")
    val storeComissionRate = remoteConfig.getDouble("store_comission_rate")
    val yearlyCycles = remoteConfig.getDouble("yearly_cycles")
    val weeklyTrialConvertRate = remoteConfig.getDouble("weekly_trial_convert_rate")
    val yearlyTrialConvertRate = remoteConfig.getDouble("yearly_trial_convert_rate")
    val v7PriceTest = remoteConfig.getLong("v7_price_test").toInt()
    val messageUpgradeShowPaywall = remoteConfig.getLong("message_upgrade_show_paywall").toInt()
    val v3QonTestContextKey = remoteConfig.getString("v3_qon_test_context_key")
    val mainOfferId = remoteConfig.getString("main_offer_id")
    val mainOfferId2026 = remoteConfig.getString("main_offer_id_2026")
    Log.e("mainOfferId2026","mainOfferId2026 = $mainOfferId2026")
    val qonTestContextKey = remoteConfig.getString("qon_test_context_key_2026")
    // Read as a double and truncated toward zero, so a remote value of 1.9 becomes 1.
    val testYearlyLifetime = remoteConfig.getDouble("test_yearly_lifetime").toInt()
    val testTurnonOpenapp = remoteConfig.getBoolean("test_turnon_openapp")

    // runCatching supplies 1 only if the call throws. An absent key gives 0.0 and therefore 0, not
    // 1.
    val adjustEnable = runCatching { remoteConfig.getDouble("enable_adjust").toInt() }.getOrDefault(1)
    val enableAdjustEventRevenue =
        runCatching { remoteConfig.getDouble("enable_adjust_event_revenue").toInt() }.getOrDefault(0)
    val iapStoreComissionRate = remoteConfig.getDouble("iap_store_comission_rate")
    val creditStore = remoteConfig.getString("credit_store")
    val creditPurchase = remoteConfig.getString("credit_purchase")
    val forceUpdateVersion = remoteConfig.getString("force_update_version")
    val toolsChatAi = remoteConfig.getString("tools_chat_ai")
    val campaignAsset = remoteConfig.getString("campaign_asset")
    // Kept as a string and converted at construction. Empty becomes true; otherwise toBoolean is
    // true only for "true" in any letter case, so "yes" becomes false.
    val subcriptsionTrialState = remoteConfig.getString("subcriptsion_trial_state")
    // Parse What's New configuration
    val whatsNewConfig = runCatching {
        // A blank value gives default WhatsNewConfigRemote settings. Malformed JSON throws inside
        // runCatching, is logged, and also yields the defaults.
        val whatsNewJson = remoteConfig.getString("what_news")
        if (whatsNewJson.isNotBlank()) {
            Gson().fromJson(whatsNewJson, WhatsNewConfigRemote::class.java)
        } else {
            WhatsNewConfigRemote()
        }
    }.onFailure { exception ->
        Log.e("RemoteConfig", "Error parsing what_news: ${exception.message}")
    }.getOrDefault(WhatsNewConfigRemote())

    val modelFromConfig =
        runCatching {
            // Gson returns null for an empty string, which the elvis turns into RemoteModel(). A
            // parse exception reaches the same fallback through getOrNull.
            Gson().fromJson(
                remoteConfig.getString("ConfigAI"),
                RemoteModel::class.java
            )
        }.getOrNull() ?: RemoteModel()





    // These preference writes happen on every call, before the model is built. A later reader of
    // AppPreferences sees these values even if the returned model is discarded.
    AppPreferences.getTopics = topics
    AppPreferences.getMoreApp = moreApp
    // When ConfigAI is missing or malformed, these values come from a default RemoteModel() rather
    // than staying as they were.
    AppPreferences.model = modelFromConfig.model
    AppPreferences.max_tokens = modelFromConfig.max_tokens
    AppPreferences.turn_on_free = modelFromConfig.turn_on_free
    AppPreferences.new_reward_video_revice_free_message =
        modelFromConfig.new_reward_video_revice_free_message
    AppPreferences.new_reward_video_unlock_limited_message =
        modelFromConfig.new_reward_video_unlock_limited_message
    AppPreferences.turnOnPromptInImage = enablePrompt
    AppPreferences.configPromptImage = configPromptImage


    // Numeric fallbacks use takeIf { it > 0 }. For example, an absent weekly_cycles reads as 0.0,
    // fails the test and becomes 4.0; a remote 3.5 stays 3.5; a negative value also falls back.
    // The same pattern applies to the commission rates, conversion rates, yearly cycles and
    // x_price.
    val updatedConfig = RemoteConfigModel(
        new_ui = newUi,
        new_iap = newIap,
        v8_intro = v8Intro,
        api_ver = apiVersion,
        v6_debug = v6Debug,
        invite = invite,
        test_iap = testIap,
        iap_screen = iapScreen,
        style_image = styleImage,
        af_purchase_disabled = afPurchaseDisabled,
        v6_ui_point_mode = v6UiPointMode,
        disable_send_purchase_fb = disableSendPurchaseFb,
        v6_discount = v6Discount,
        v6_intro = remoteConfig.getLong("v8_intro").toInt(),
        v7_iap_screen = v7IapScreen,
        model_iap_offer = modelIapOffer,
        weekly_cycles = weeklyCycles.takeIf { it > 0 } ?: 4.0,
        store_comission_rate = storeComissionRate.takeIf { it > 0 } ?: 0.85,
        weekly_trial_convert_rate = weeklyTrialConvertRate.takeIf { it > 0 } ?: 0.2,
        yearly_trial_convert_rate = yearlyTrialConvertRate.takeIf { it > 0 } ?: 0.25,
        yearly_cycles = yearlyCycles.takeIf { it > 0 } ?: 1.2,
        v7_enable_freetrial = v7EnableFreetrial,
        new_price = newPrice,
        enable_prompt = enablePrompt,
        config_prompt_image = configPromptImage,
        test_sub_weekly = testSubWeekly,
        v7_intro = remoteConfig.getLong("v7_intro").toInt(),
        v7_price_test = v7PriceTest,
        message_upgrade_show_paywall = messageUpgradeShowPaywall,
        test_yearly_lifetime = testYearlyLifetime,
        enable_adjust_event_revenue = enableAdjustEventRevenue

        ,
        iap_store_comission_rate = iapStoreComissionRate.takeIf { it > 0 } ?: 0.7,
        more_app = runCatching {
            // For an empty more_app string, Gson returns null and the cast to a non-null List
            // throws. runCatching then yields an empty list, not the single-entry default list
            // from the data class. The qon context keys just below fall back to "paywall_template"
            // when empty.
            Gson().fromJson(
                moreApp,
                object : com.google.gson.reflect.TypeToken<List<MoreAppModel>>() {}.type
            ) as List<MoreAppModel>
        }.getOrDefault(emptyList()),
        main_offer_id = mainOfferId,
        main_offer_id_2026 = mainOfferId2026,
        qon_test_context_key = v3QonTestContextKey.ifEmpty {
                "paywall_template"
            },
        qon_test_context_key_2026 = qonTestContextKey.ifEmpty {
            "paywall_template"
        },
        enable_adjust = adjustEnable,
        switch_qon_adjust = remoteConfig.getLong("switch_qon_adjust").toInt(),
        turn_count_token = remoteConfig.getLong("turn_count_token").toInt(),
        test_turnon_openapp = testTurnonOpenapp,
        creditGenImage = creditStore,
        creditPurchase = creditPurchase,
        what_news = whatsNewConfig,
        force_update_version = forceUpdateVersion,
        tools_chat_ai = toolsChatAi,
        subcriptsion_trial_state = if (subcriptsionTrialState.isEmpty()) true else subcriptsionTrialState.toBoolean(),
        campaign_asset = campaignAsset,
        x_price = remoteConfig.getDouble("x_price").takeIf { it > 0 } ?: 1.0,
        config_ai = modelFromConfig,
        ads = runCatching { Gson().fromJson(remoteConfig.getString("ads"), Ads::class.java) }.getOrNull() ?: Ads(),
        ads_id = runCatching {
            // Same pattern as ads: Gson's null for an empty string and any parse exception both
            // end in a default AdsIdRemote().
            Gson().fromJson(remoteConfig.getString("ads_id"), AdsIdRemote::class.java)
        }.getOrNull() ?: AdsIdRemote(),

    )

    // The returned model is a new object; the receiver is left unchanged.
    return updatedConfig
}
