/*
 * Reads each key this app uses from a FirebaseRemoteConfig instance into one RemoteConfigModel,
 * filling gaps with fallbacks. Plain values come from the typed getters. The JSON-bearing strings
 * what_news, ConfigAI and more_app are parsed with Gson, and each parse is wrapped so a failure
 * yields an empty default object or list instead of an exception. Some values are also written
 * into AppPreferences as a side effect before the model is built, so every call updates those
 * preferences. Rates and cycle counts that come back zero or negative are replaced with fixed
 * defaults in the constructor call.
 */
@file:JvmName("RemoteConfigModelKt")

package com.example.cca.model.remoteconfig

import android.util.Log

import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.RemoteModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The getters return the currently active values, so the result reflects whatever was last
 * activated. Unset keys yield the getters' static defaults: an empty string, 0, 0.0 or false.
 */
fun RemoteConfigModel.toMap(remoteConfig: FirebaseRemoteConfig): RemoteConfigModel {
    val topics = remoteConfig.getString("topics")
    // Longs are narrowed with toInt(), which keeps only the low 32 bits, so a value outside the
    // Int range wraps around instead of failing.
    val enable_prompt = remoteConfig.getLong("enable_prompt").toInt()
    val config_prompt_image = remoteConfig.getString("config_prompt_image")
    val more_app = remoteConfig.getString("more_app")
    val invite = remoteConfig.getLong("invite").toInt()
    val test_iap = remoteConfig.getLong("test_iap").toInt()
    val api_ver = remoteConfig.getString("api_ver")
    val new_price = remoteConfig.getLong("new_price").toInt()
    val style_image = remoteConfig.getString("style_image")
    val iap_screen = remoteConfig.getLong("iap_screen").toInt()
    val v8_intro = remoteConfig.getLong("v8_intro").toInt()
    val new_ui = remoteConfig.getLong("new_ui").toInt()
    val new_iap = remoteConfig.getLong("new_iap").toInt()
    val af_purchase_disabled = remoteConfig.getBoolean("af_purchase_disabled")
    val v6_ui_point_mode = remoteConfig.getLong("v6_ui_point_mode").toInt()
    val v6_api_ver = remoteConfig.getString("v6_api_ver")
    val v6_debug = remoteConfig.getLong("v6_debug").toInt()
    val v6_discount = remoteConfig.getLong("v6_discount").toInt()
    val test_sub_weekly = remoteConfig.getLong("test_sub_weekly").toInt()
    val v7_iap_screen = remoteConfig.getLong("v7_iap_screen").toInt()
    val model_iap_offer = remoteConfig.getString("model_iap_offer")
    val disable_send_purchase_fb = remoteConfig.getLong("disable_send_purchase_fb").toInt()
    val v7_enable_freetrial = remoteConfig.getLong("v7_enable_freetrial").toInt()
    // An unset double reads as 0.0, and that zero is what the fallbacks in the constructor call
    // test for.
    val weekly_cycles = remoteConfig.getDouble("weekly_cycles")
    val store_comission_rate = remoteConfig.getDouble("store_comission_rate")
    val yearly_cycles = remoteConfig.getDouble("yearly_cycles")
    val weekly_trial_convert_rate = remoteConfig.getDouble("weekly_trial_convert_rate")
    val yearly_trial_convert_rate = remoteConfig.getDouble("yearly_trial_convert_rate")
    val v7_price_test = remoteConfig.getLong("v7_price_test").toInt()
    val message_upgrade_show_paywall =
        remoteConfig.getLong("message_upgrade_show_paywall").toInt()
    val v3_qon_test_context_key =
        remoteConfig.getString("v3_qon_test_context_key")
    val main_offer_id = remoteConfig.getString("main_offer_id")
    val main_offer_id_2026 = remoteConfig.getString("main_offer_id_2026")
    
    // Debug log for mainOfferId2026
    Log.e("mainOfferId2026", "mainOfferId2026 = $main_offer_id_2026")
    
    val qon_test_context_key_2026 =
        remoteConfig.getString("qon_test_context_key_2026")
    val test_yearly_lifetime =
        remoteConfig.getDouble("test_yearly_lifetime").toInt()
    val test_turnon_openapp = remoteConfig.getBoolean("test_turnon_openapp")
    
    // Safe get for enable_adjust - default to 1 if throws exception
    val enable_adjust = try {
        // toInt on a double truncates, so 0.5 gives 0. The catch takes any Throwable from the
        // read.
        remoteConfig.getDouble("enable_adjust").toInt()
    } catch (e: Throwable) {
        1
    }
    
    // Safe get for enable_adjust_event_revenue - default to 0 if throws exception
    val enable_adjust_event_revenue = try {
        remoteConfig.getDouble("enable_adjust_event_revenue").toInt()
    } catch (e: Throwable) {
        0
    }
    
    val iap_store_comission_rate = remoteConfig.getDouble("iap_store_comission_rate")
    val credit_store = remoteConfig.getString("credit_store")
    val credit_purchase = remoteConfig.getString("credit_purchase")
    val forceUpdateVersion = remoteConfig.getString("force_update_version")
    val tools_chat_ai = remoteConfig.getString("tools_chat_ai")
    val subcripsion_trial_state = remoteConfig.getString("subcriptsion_trial_state")
    // An empty value counts as true. Otherwise toBoolean matches "true" ignoring case, so "TRUE"
    // gives true, while "yes" or "1" give false.
    val subcriptionTrialState = if (subcripsion_trial_state.isEmpty()) true else subcripsion_trial_state.toBoolean()
    
    // What's New remote config - parse JSON string from Firebase
    val whatsNewData: WhatsNewConfigRemote = try {
        val jsonStr = remoteConfig.getString("what_news")
        // A blank string skips Gson entirely. Malformed JSON throws and lands in the catch, which
        // logs the message and returns an empty WhatsNewConfigRemote.
        if (jsonStr.isNotBlank()) {
            Gson().fromJson(jsonStr, WhatsNewConfigRemote::class.java)
        } else {
            WhatsNewConfigRemote()
        }
    } catch (e: Throwable) {
        Log.e("RemoteConfig", "Error parsing what_news: ${e.message}")
        WhatsNewConfigRemote()
    }
    
    val dataModel = try {
        // Gson returns null for an empty string, so an unset ConfigAI reaches the elvis operator
        // and becomes a default RemoteModel. A thrown parse error is first mapped to null, which
        // gives the same result.
        Gson().fromJson(remoteConfig.getString("ConfigAI"), RemoteModel::class.java)
    } catch (e: Throwable) {
        null
    } ?: RemoteModel()

    // These preference writes happen before more_app is parsed and before the model is returned,
    // so they stay in place even when later steps fall back to defaults. The raw more_app JSON
    // string is stored here, not the parsed list.
    AppPreferences.getTopics = topics
    AppPreferences.getMoreApp = more_app
    AppPreferences.model = dataModel.model
    AppPreferences.max_tokens = dataModel.max_tokens
    AppPreferences.turn_on_free = dataModel.turn_on_free
    AppPreferences.new_reward_video_revice_free_message = dataModel.new_reward_video_revice_free_message
    AppPreferences.new_reward_video_unlock_limited_message = dataModel.new_reward_video_unlock_limited_message
    // The same Int also fills the model's enable_prompt field.
    AppPreferences.turnOnPromptInImage = enable_prompt
    AppPreferences.configPromptImage = config_prompt_image
    
    val moreAppList = try {
        // The anonymous TypeToken subclass keeps the generic List<MoreAppModel> type at runtime,
        // which a plain class literal cannot carry. Empty input or a parse error ends as an empty
        // list through the elvis operator below.
        Gson().fromJson<List<MoreAppModel>>(
            more_app,
            object : TypeToken<List<MoreAppModel>>() {}.type
        )
    } catch (e: Throwable) {
        null
    } ?: emptyList()
    
    // Fallback for empty v3_qon_test_context_key
    val finalV3QonKey = if (v3_qon_test_context_key.isEmpty()) {
        "paywall_template"
    } else {
        v3_qon_test_context_key
    }

    // This is the same fallback as the v3 key, written in inverse form: any non-empty value is
    // kept as it is.
    val finalQon2026Key = if (qon_test_context_key_2026.isNotEmpty()) {
        qon_test_context_key_2026
    } else {
        "paywall_template"
    }
    
    // An unset key reads as 0 here, as with the other long getters.
    val switchQonAdjust = remoteConfig.getLong("switch_qon_adjust").toInt()
    val turnCountToken = remoteConfig.getLong("turn_count_token").toInt()
    val v7Intro = remoteConfig.getLong("v7_intro").toInt()
    val v8IntroSecond = remoteConfig.getLong("v8_intro").toInt()
    
    // Rates and cycle counts at zero or below take fixed values, so an unset store_comission_rate
    // (0.0) becomes 0.85 and a weekly_cycles of -1.0 becomes 4.0. Strings pass through unchanged,
    // so empty ones stay empty, except the two qon keys resolved above.
    return RemoteConfigModel(
        af_purchase_disabled = af_purchase_disabled,
        api_ver = api_ver,
        config_prompt_image = config_prompt_image,
        disable_send_purchase_fb = disable_send_purchase_fb,
        enable_adjust = enable_adjust,
        enable_adjust_event_revenue = enable_adjust_event_revenue,
        enable_prompt = enable_prompt,
        iap_screen = iap_screen,
        iap_store_comission_rate = if (iap_store_comission_rate > 0) iap_store_comission_rate else 0.7,
        invite = invite,
        main_offer_id = main_offer_id,
        main_offer_id_2026 = main_offer_id_2026,
        message_upgrade_show_paywall = message_upgrade_show_paywall,
        model_iap_offer = model_iap_offer,
        more_app = moreAppList,
        new_iap = new_iap,
        new_price = new_price,
        new_ui = new_ui,
        qon_test_context_key_2026 = finalQon2026Key,
        v3_qon_test_context_key = finalV3QonKey,
        store_comission_rate = if (store_comission_rate > 0) store_comission_rate else 0.85,
        style_image = style_image,
        switch_qon_adjust = switchQonAdjust,
        test_iap = test_iap,
        test_sub_weekly = test_sub_weekly,
        test_turnon_openapp = test_turnon_openapp,
        test_yearly_lifetime = test_yearly_lifetime,
        turn_count_token = turnCountToken,
        v6_api_ver = v6_api_ver,
        v6_debug = v6_debug,
        v6_discount = v6_discount,
        v6_intro = v8_intro,
        v6_ui_point_mode = v6_ui_point_mode,
        v7_enable_freetrial = v7_enable_freetrial,
        v7_iap_screen = v7_iap_screen,
        v7_intro = v7Intro,
        v7_price_test = v7_price_test,
        v8_intro = v8IntroSecond,
        weekly_cycles = if (weekly_cycles > 0) weekly_cycles else 4.0,
        weekly_trial_convert_rate = if (weekly_trial_convert_rate > 0) weekly_trial_convert_rate else 0.2,
        yearly_trial_convert_rate = if (yearly_trial_convert_rate > 0) yearly_trial_convert_rate else 0.25,
        yearly_cycles = if (yearly_cycles > 0) yearly_cycles else 1.2,
        credit_store = credit_store,
        credit_purchase = credit_purchase,
        what_news = whatsNewData,
        force_update_version = forceUpdateVersion,
        tools_chat_ai = tools_chat_ai,
        subcriptsion_trial_state = subcriptionTrialState
    )
}
