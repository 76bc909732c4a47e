/*
 * Loads and shows AdMob rewarded ads, keeping the single loaded ad in the shared
 * AdmobObject.adsReward slot. loadReward fills that slot when remote config, purchase state and
 * the remaining reward allowance permit, and uses isRewardLoading to keep requests from
 * overlapping. showReward plays the cached ad and reports the outcome through a RewardStatus
 * callback. After a dismissal or a show failure it empties the slot and starts the next load.
 * preLoad is meant to be called early so that an ad is ready before showReward needs it.
 */
package com.example.cca.ads

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.widget.Toast
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobAds{
    var isRewardLoading = false
    /**
     * Set by the reward callback during a show and read on dismissal to choose EARNED over
     * DISMISS; it is reset at the start of each show.
     */
    var isRewardEarned = false
    var adView : AdView? = null
    var adNative : AdLoader? = null

    companion object {
        const val TAG = "ADMOB"
        /**
         * Writes appId into the APPLICATION_ID entry of the meta-data bundle returned by
         * getApplicationInfo; a missing package or a null meta-data bundle is logged instead of
         * thrown.
         */
        fun config(context: Context, appId: String) {
            try {
                val ai = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                ai.metaData.getString("com.google.android.gms.ads.APPLICATION_ID")
                ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId)
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("AppApplication", "Failed to load meta-data, NameNotFound: " + e.message)
            } catch (e: NullPointerException) {
                Log.e("AppApplication", "Failed to load meta-data, NullPointer: " + e.message)
            }
        }
    }

    fun loadReward(activity: Activity) {
        // Skips when an ad is already cached or a request is in flight, so repeated calls from
        // preLoad and from the end of each show do not stack requests.
        if (AdmobObject.adsReward == null && !isRewardLoading) {
            val config = CCARemoteConfig.ads.reward
            // Requires status "1", an admob or mediation network, no purchase and a nonzero
            // allowance; with an allowance of 3, three earned rewards decrement it to 0 and
            // loading stops.
            if (config.allowShow() && config.isAdmob && !AppPreferences.isPurchased && AppPreferences.new_limit_reward_ads != 0){
                val adRequest = AdRequest.Builder().build()
                // Set before the asynchronous load and cleared in both callbacks below, so a
                // failed load leaves the object ready to try again on the next call.
                isRewardLoading = true
                RewardedAd.load(activity, config.ads_id, adRequest, object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.e(TAG, "Error: ${adError.message}")
                        Log.e(TAG, "Code ads: ${CCARemoteConfig.ads.reward.ads_id}")
                        isRewardLoading = false
                        AdmobObject.adsReward = null
                    }
                    override fun onAdLoaded(ad: RewardedAd) {
                        isRewardLoading = false
                        AdmobObject.adsReward = ad
                        Log.e(TAG, "reward Ad was loaded.")
                    }
                })
            }
        }
    }

    fun preLoad(activity: Activity) {
        if (!AppPreferences.isPurchased)
            loadReward(activity)
    }

    fun showReward(
        activity: Activity,
        placement: String,
        callback: (RewardStatus) -> Unit
    ) {
        if (AdmobObject.adsReward != null) {
            // Cleared for each show so a reward from an earlier ad cannot turn this dismissal into
            // EARNED.
            isRewardEarned = false
            AdmobObject.adsReward?.apply {
                fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.e(TAG, "Ad was dismissed.")
                        // A rewarded ad is shown only once, so the slot is emptied and a
                        // replacement load begins after the result is reported.
                        AdmobObject.adsReward = null
                        callback.invoke(if (isRewardEarned) RewardStatus.EARNED else RewardStatus.DISMISS)
                        loadReward(activity)
                    }
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e(TAG, "Ad failed to show.")
                        Toast.makeText(activity, "Ads failed to show.", Toast.LENGTH_LONG).show()
                        AdmobObject.adsReward = null
                        callback.invoke(RewardStatus.FAILED)
                        loadReward(activity)
                    }
                    override fun onAdShowedFullScreenContent() {
                        Log.e(TAG, "Ad was shown.")
                    }
                }
                // Sends each paid impression to analytics with this placement; networkName falls
                // back to an empty string when there is no response info.
                setOnPaidEventListener(OnPaidEventListener {
                    ChatAnalytics.sendOnPaidEvent(
                        adValue = it,
                        adUnitId = this.adUnitId,
                        placement = placement,
                        networkName = this.responseInfo?.mediationAdapterClassName ?: "",
                        context = activity
                    )
                })
                // Runs when the reward is granted: it marks the show as earned for the dismissal
                // handler and spends one unit of the allowance.
                show(activity) {
                    isRewardEarned = true
                    AppPreferences.new_limit_reward_ads -= 1
                    Log.e(TAG, "User earned the reward.")
                }
            }
        } else {
            // Clearing the loading flag lets loadReward issue a new request even if an earlier one
            // is still outstanding, while the caller is told NOADS at once.
            AdmobObject.adsReward = null
            isRewardLoading = false
            loadReward(activity)
            Log.e(TAG, "ads null && loading = $isRewardLoading")
            Toast.makeText(activity, "No Ads to show!", Toast.LENGTH_LONG).show()
            callback.invoke(RewardStatus.NOADS)
        }
    }
}
