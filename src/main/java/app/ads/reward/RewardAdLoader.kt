/*
 * Starts a rewarded-ad request unless one is already held or in flight, the reward unit's status
 * is not "1", its network is unsupported, the user has purchased, or the reward limit is zero.
 * RewardLoadCallback then records the result.
 */
package app.ads.reward

import android.app.Activity
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardAdLoader {
    var loading = false
    var earned = false

    fun load(activity: Activity) {
        if (com.bumptech.glide.d.b_2 != null || loading) return
        if (CCARemoteConfig.ads.reward.status != "1") return
        val net = CCARemoteConfig.ads.reward.network
        if (net != "admob" && net != "mediation") return
        if (AppPreferences.isPurchased || AppPreferences.new_limit_reward_ads == 0) return

        val req = AdRequest.Builder().build()
        // Set before the request so repeat calls return early until a callback clears it.
        loading = true
        RewardedAd.load(
            activity,
            CCARemoteConfig.ads.reward.adsId,
            req,
            RewardLoadCallback(this),
        )
    }
}
