package com.example.cca.model.remoteconfig

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.RemoteModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Reads every key from the fetched Remote Config, writes some values into AppPreferences as a side
 * effect, and returns a new model. The receiver's own fields are never read. Missing keys come
 * back as Firebase's static defaults: an empty string, 0, 0.0 or false.
 */
fun RemoteConfigModel.toMap(remoteConfig: FirebaseRemoteConfig): RemoteConfigModel {
    // Map Firebase Remote Config keys to model fields
    val topics = remoteConfig.getString("topics")

    // toInt keeps only the low 32 bits of the Long, so a value outside the Int range wraps.
    val enablePrompt = remoteConfig.getLong("enable_prompt").toInt()
    val configPromptImage = remoteConfig.getString("config_prompt_image")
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
    // Read as a double and truncated toward zero, so 1.9 becomes 1.
    val testYearlyLifetime = remoteConfig.getDouble("test_yearly_lifetime").toInt()
    val testTurnonOpenapp = remoteConfig.getBoolean("test_turnon_openapp")

    // The fallback applies only when the read throws. An absent key yields 0.0, which becomes 0,
    // not 1.
    val adjustEnable = runCatching { remoteConfig.getDouble("enable_adjust").toInt() }.getOrDefault(1)
    val enableAdjustEventRevenue =
        runCatching { remoteConfig.getDouble("enable_adjust_event_revenue").toInt() }.getOrDefault(0)
    val iapStoreComissionRate = remoteConfig.getDouble("iap_store_comission_rate")
    val creditStore = remoteConfig.getString("credit_store")
    val creditPurchase = remoteConfig.getString("credit_purchase")
    val forceUpdateVersion = remoteConfig.getString("force_update_version")
    val toolsChatAi = remoteConfig.getString("tools_chat_ai")
    val campaignAsset = remoteConfig.getString("campaign_asset")
    val subcriptsionTrialState = remoteConfig.getString("subcriptsion_trial_state")
    // Parse What's New configuration
    val whatsNewConfig = runCatching {
        // Blank input skips Gson, which returns null for empty input. Malformed JSON is logged and
        // replaced by the default config.
        val whatsNewJson = remoteConfig.getString("what_news")
        if (whatsNewJson.isNotBlank()) {
            Gson().fromJson(whatsNewJson, WhatsNewConfigRemote::class.java)
        } else {
            WhatsNewConfigRemote()
        }
    }.onFailure { exception ->
        Log.e("RemoteConfig", "Error parsing what_news: ${exception.message}")
    }.getOrDefault(WhatsNewConfigRemote())

    // A parse failure, or a null from Gson for an empty string, falls back to RemoteModel
    // defaults.
    val modelFromConfig =
        runCatching {
            Gson().fromJson(
                remoteConfig.getString("ConfigAI"),
                RemoteModel::class.java
            )
        }.getOrNull() ?: RemoteModel()





    // These preferences are overwritten on every call, before the model is built, whatever the
    // other keys hold.
    AppPreferences.getTopics = topics
    AppPreferences.getMoreApp = moreApp
    AppPreferences.model = modelFromConfig.model
    AppPreferences.max_tokens = modelFromConfig.max_tokens
    AppPreferences.turn_on_free = modelFromConfig.turn_on_free
    AppPreferences.new_reward_video_revice_free_message =
        modelFromConfig.new_reward_video_revice_free_message
    AppPreferences.new_reward_video_unlock_limited_message =
        modelFromConfig.new_reward_video_unlock_limited_message
    AppPreferences.turnOnPromptInImage = enablePrompt
    AppPreferences.configPromptImage = configPromptImage


    // Rates and cycle counts of zero or below, including an absent key, take the literal fallback;
    // for example, an unset weekly_cycles gives 4.0. Empty qon context keys become
    // paywall_template. An empty trial state counts as true; otherwise only a case-insensitive
    // "true" gives true.
    val updatedConfig = RemoteConfigModel(
        getNewUi = newUi,
        getNewIap = newIap,
        getV8Intro = v8Intro,
        getApiVer = apiVersion,
        getV6Debug = v6Debug,
        getInvite = invite,
        getTestIap = testIap,
        getIapScreen = iapScreen,
        getStyleImage = styleImage,
        getAfPurchaseDisabled = afPurchaseDisabled,
        getV6UiPointMode = v6UiPointMode,
        getDisableSendPurchaseFb = disableSendPurchaseFb,
        getV6Discount = v6Discount,
        getV6Intro = remoteConfig.getLong("v8_intro").toInt(),
        getV7IapScreen = v7IapScreen,
        getModelIapOffer = modelIapOffer,
        getWeeklyCycles = weeklyCycles.takeIf { it > 0 } ?: 4.0,
        getStoreComissionRate = storeComissionRate.takeIf { it > 0 } ?: 0.85,
        getWeeklyTrialConvertRate = weeklyTrialConvertRate.takeIf { it > 0 } ?: 0.2,
        getYearlyTrialConvertRate = yearlyTrialConvertRate.takeIf { it > 0 } ?: 0.25,
        getYearlyCycles = yearlyCycles.takeIf { it > 0 } ?: 1.2,
        getV7EnableFreetrial = v7EnableFreetrial,
        getNewPrice = newPrice,
        getEnablePrompt = enablePrompt,
        getConfigPromptImage = configPromptImage,
        getTestSubWeekly = testSubWeekly,
        getV7Intro = remoteConfig.getLong("v7_intro").toInt(),
        getV7PriceTest = v7PriceTest,
        getMessageUpgradeShowPaywall = messageUpgradeShowPaywall,
        getTestYearlyLifetime = testYearlyLifetime,
        getEnableAdjustEventRevenue = enableAdjustEventRevenue

        ,
        getIapStoreComissionRate = iapStoreComissionRate.takeIf { it > 0 } ?: 0.7,
        getMoreAppList = runCatching {
            // Malformed JSON yields an empty list. So does an empty more_app string, because Gson
            // returns null and the cast to a non-null list throws.
            Gson().fromJson(
                moreApp,
                object : com.google.gson.reflect.TypeToken<List<MoreAppModel>>() {}.type
            ) as List<MoreAppModel>
        }.getOrDefault(emptyList()),
        getMainOfferId = mainOfferId,
        getMainOfferId2026 = mainOfferId2026,
        getV3QonTestContextKey = v3QonTestContextKey.ifEmpty {
                "paywall_template"
            },
        getQonTestContext2026 = qonTestContextKey.ifEmpty {
            "paywall_template"
        },
        getEnableAdjust = adjustEnable,
        getSwitchQonAdjust = remoteConfig.getLong("switch_qon_adjust").toInt(),
        getTurnCountToken = remoteConfig.getLong("turn_count_token").toInt(),
        getTestTurnonOpenapp = testTurnonOpenapp,
        getCreditStore = creditStore,
        getCreditPurchase = creditPurchase,
        getWhatsNewConfig = whatsNewConfig,
        getForceUpdateVersion = forceUpdateVersion,
        getToolsChatAi = toolsChatAi,
        getSubscriptsionTrialState = if (subcriptsionTrialState.isEmpty()) true else subcriptsionTrialState.toBoolean(),
        getCampaignAsset = campaignAsset,

    )

    return updatedConfig
}
