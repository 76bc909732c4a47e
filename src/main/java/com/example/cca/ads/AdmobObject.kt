package com.example.cca.ads

import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * The loaded rewarded ad, shared by every AdmobAds instance.
 */
object AdmobObject {
    var adsReward: RewardedAd? = null
}
