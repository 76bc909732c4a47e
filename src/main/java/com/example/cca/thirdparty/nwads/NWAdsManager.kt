package com.example.cca.thirdparty.nwads

import com.example.cca.common.RootActivity
import com.example.cca.thirdparty.nwads.ads.AdsRewardInterface
import com.example.cca.thirdparty.nwads.ads.NWFullAds
import com.example.cca.thirdparty.nwads.ads.NWOpenAds
import com.example.cca.thirdparty.nwads.ads.NWRewardAds
import com.example.cca.thirdparty.nwads.ads.RewardStatus
import com.example.cca.thirdparty.nwads.model.NWAds
import com.google.android.gms.ads.MobileAds

/**
 * One activity's ads: the open-app, full-screen and reward ads of its screen, each placement
 * taken from the remote ad config.
 */
class NWAdsManager(val activity: RootActivity) {
    private val openAds = NWOpenAds(activity)
    private val fullAds = NWFullAds(activity)
    private val rewardAds = NWRewardAds(activity)

    /** Starts the ads SDK before the first request. */
    fun configAds() {
        MobileAds.initialize(activity.applicationContext)
    }

    /** The callback gets true when an open-app ad is loaded and kept for showOpenAppAd. */
    fun loadOpen(ads: NWAds?, callback: (Boolean) -> Unit) = openAds.load(ads, callback)

    fun showOpenAppAd(callback: (Boolean) -> Unit) = openAds.show(callback = callback)

    /**
     * Shows a full-screen ad when the placement allows it and the pacing since the last one has
     * passed; the callback runs once either way, true only after an ad was shown.
     */
    fun loadAndShowFull(ads: NWAds?, callback: (Boolean) -> Unit) {
        if (!NWAdsShared.allowShowAdsFull(activity)) {
            callback(false)
            return
        }
        fullAds.loadAndShow(ads, callback)
    }

    /** A placement that is missing or off answers NOADS without a request. */
    fun loadReward(id: NWAds?, callback: AdsRewardInterface) {
        if (id == null || !id.allowShow()) {
            callback.onShowFinish(RewardStatus.NOADS)
            return
        }
        rewardAds.loadReward(id.id, callback)
    }
}
