/*
 * Loads one rewarded ad, shows it as soon as it loads and reports one outcome through
 * AdsRewardInterface.onShowFinish. loadReward sets NWAdsShared.isRewardLoading, starts a 15-second
 * timer and calls RewardedAd.load. A load failure or an expired timer reports NOADS. A load in
 * time cancels the timer and shows the ad. The earned-reward listener sets isRewardEarned, and on
 * dismissal that flag selects EARNED or DISMISS; a show failure reports FAILED.
 */
package com.example.cca.thirdparty.nwads.ads

import android.os.CountDownTimer
import android.util.Log
import android.widget.Toast
import com.example.cca.common.RootActivity
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class NWRewardAds(val activity: RootActivity) {

    /**
     * Bounds the wait for a load and is null when no wait is pending, which stopTimer checks
     * before touching isTimeOut.
     */
    private var  mTimer: CountDownTimer? = null
    var TAG: String = "NWRewardAds"

    private var isTimeOut:Boolean = false
    /**
     * Reset at the start of each loadReward and set only by the reward listener, so a dismissal
     * without a reward reports DISMISS.
     */
    var isRewardEarned:Boolean = false

    private fun startTimer(callback: AdsRewardInterface) {
        // 15000 ms in total with 1000 ms ticks; only onFinish does any work.
        mTimer = object : CountDownTimer(15000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // Set after stopTimer, which clears the flag, so onAdLoaded sees true once a
                // timeout has already reported NOADS.
                stopTimer()

                isTimeOut = true

                callback.onShowFinish(RewardStatus.NOADS)
            }

        }
        mTimer?.start()
    }

    /**
     * Clears isTimeOut only while a timer is pending, so a call after onFinish has nulled mTimer
     * leaves the timeout flag set.
     */
    private fun stopTimer() {
        if (mTimer != null) {
            isTimeOut = false
            mTimer?.cancel()
            mTimer = null
        }
    }


    fun loadReward(rewardId:String, callback: AdsRewardInterface ){

        // Cleared on a load failure, a show failure or an earned reward.
        NWAdsShared.isRewardLoading = true

        startTimer(callback)

        val adRequest = AdRequest.Builder().build()

        isRewardEarned = false

        RewardedAd.load(activity, rewardId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e(TAG, adError.message)
                stopTimer()
                NWAdsShared.isRewardLoading = false
                callback.onShowFinish(RewardStatus.NOADS)
            }

            override fun onAdLoaded(ad: RewardedAd) {
                stopTimer()

                Log.e(TAG, "reward Ad was loaded.")

                // Attached before show, so dismissal and show failure reach the caller.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.e(TAG, "Ad was dismissed.")

                        if (isRewardEarned){
                            callback.onShowFinish(RewardStatus.EARNED)
                        } else {
                            callback.onShowFinish(RewardStatus.DISMISS)
                        }


                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e(TAG, "Ad failed to show.")

                        Toast.makeText(activity, "Ads failed to show.", Toast.LENGTH_LONG).show()
                        NWAdsShared.isRewardLoading = false
                        callback.onShowFinish(RewardStatus.FAILED)
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.e(TAG, "Ad was shown.")
                    }
                }
                // Each paid event is sent with this unit id, the activity's TAG as placement and
                // the mediation adapter class name, or an empty string when there is none.
                ad.setOnPaidEventListener { adValue ->
                    ChatAnalytics.sendOnPaidEvent(
                        adValue,
                        rewardId,
                        activity.TAG,
                        ad.responseInfo.mediationAdapterClassName ?: ""
                    )
                }

                // The caller already received NOADS when the timer fired, so a late ad is loaded
                // but never shown.
                if (!isTimeOut) {
                    ad.show(activity, OnUserEarnedRewardListener() {
                        isRewardEarned = true
                        NWAdsShared.isRewardLoading = false
                        Log.e(TAG, "User earned the reward.")
                    })
                }


            }
        })
    }


}
