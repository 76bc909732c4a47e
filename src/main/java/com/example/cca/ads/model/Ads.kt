/*
 * Decides whether each ad placement (full, banner, native, reward, open) may show: a purchase
 * recorded in AppPreferences blocks all of them, otherwise the matching AdsItem's allowShow
 * decides.
 */
package com.example.cca.ads.model

import com.example.cca.manager.AppPreferences

/**
 * Any placement not supplied falls back to a default AdsItem().
 */
data class Ads(
    val full: AdsItem = AdsItem(),
    val banner: AdsItem = AdsItem(),
    val native: AdsItem = AdsItem(),
    val reward: AdsItem = AdsItem(),
    val open: AdsItem = AdsItem(),
) {
    fun allowShowReward(): Boolean {
        // The purchase check runs first, so reward.allowShow is never consulted once purchased.
        if (AppPreferences.isPurchased()) return false
        return reward.allowShow()
    }

    fun allowShowFull(): Boolean {
        if (AppPreferences.isPurchased()) return false
        return full.allowShow()
    }

    fun allowShowBanner(): Boolean {
        if (AppPreferences.isPurchased()) return false
        return banner.allowShow()
    }

    fun allowShowOpenApp(): Boolean {
        if (AppPreferences.isPurchased()) return false
        return open.allowShow()
    }


    fun allowShowNative(): Boolean {
        if (AppPreferences.isPurchased()) return false
        return native.allowShow()
    }
}
