package com.example.cca.model.remoteconfig

/**
 * Every property has a default, so RemoteConfigModel() builds with no arguments and each field
 * falls back to the value written here. Many switches are Int rather than Boolean, so they can
 * hold values beyond 0 and 1; test_sub_weekly defaults to 2. Several String fields default to
 * empty, and more_app defaults to a single entry. As a data class, copy(...) replaces chosen
 * fields and keeps the rest.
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
)
