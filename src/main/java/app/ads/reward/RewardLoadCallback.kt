/*
 * Receives the outcome of RewardAdLoader's request. Both paths clear the loader's loading flag so
 * another load can start. b_2 becomes the loaded ad on success, or null on failure.
 */
package app.ads.reward

import com.example.cca.manager.CCARemoteConfig
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardLoadCallback(private val owner: RewardAdLoader) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        val message = loadAdError.message
        val adUnitId = CCARemoteConfig.ads.reward.adsId
        owner.loading = false
        com.bumptech.glide.d.b_2 = null
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        owner.loading = false
        com.bumptech.glide.d.b_2 = rewardedAd
    }
}
