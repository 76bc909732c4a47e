package com.example.cca.model.remoteconfig

import com.example.cca.thirdparty.nwads.model.NWAds

/**
 * Ad placements read from the remote config key ads_id. A placement absent from the JSON stays
 * null, and no ad is requested for it.
 */
data class AdsIdRemote(
    val open_ads: NWAds? = null,
    val home_recent_banner: NWAds? = null,
    val home_featuretools_full: NWAds? = null,
    val home_conversation_full: NWAds? = null,
    val conversation_native: NWAds? = null,
    val voicemode_open_full: NWAds? = null,
    val message_reward: NWAds? = null,
    val search_bottom_native: NWAds? = null,
    val searchhistory_native: NWAds? = null,
    val searchbookmark_native: NWAds? = null,
    val aistore_bottom_native: NWAds? = null,
    val aistore_seeall_native: NWAds? = null,
    val aistore_seeall_full: NWAds? = null,
    val chat_infobot_native: NWAds? = null,
)
