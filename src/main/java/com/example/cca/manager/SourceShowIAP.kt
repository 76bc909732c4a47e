/*
 * Maps each named source constant to a fixed string carried in value, with no logic of its own.
 * Many strings start with "paywall_", others do not. Callers pass a constant and read value, so
 * editing a string changes what they receive while the constant names stay the same. All strings
 * are distinct.
 */
package com.example.cca.manager

enum class SourceShowIAP(val value: String) {

    MESSAGE_UPGRADE("paywall_upgrade_message"),
    SPLASH("paywall_splash"),
    INTRO("paywall_intro"),
    VOICE_MODE("voice_mode"),
    INFO_BOT("paywall_info_bot"),
    PICK_MODEL_HOME("paywall_pick_model_home"),
    SETTING("paywall_setting"),
    HOME("home"),
    PAYWALL_POINT_HOME("paywall_point_home"),
    PAYWALL_UPGRADE_NOT_ENOUGH_POINT("paywall_upgrade_not_enough_point"),
    CHAT("chat"),
    CONVERSATION("conversation"),
    AI_STORE("ai_store"),
    FEATURED("featured"),
    AI_IMAGE("ai_image"),
    SEARCH("search"),
    POINT_LEFT_HOME("paywall_point_left_home"),
    POINT_LEFT_CHAT("paywall_point_left_chat"),
    SHORT_CUT("offer_shortcut"),
    // The older search-with-AI and store screens.
    SEARCH_AI("search_ai"),
    SEARCH_TAB("search_tab"),
    SEARCH_RESULT("search_result"),
    MESSAGE_UPGRADE_SEARCH("paywall_upgrade_message_search"),
    POINT_LEFT_SEARCH_AI("paywall_point_left_search_ai"),
    SEE_MORE("see_more"),
    HOME_MORE_MODEL("home_more_model")
}
