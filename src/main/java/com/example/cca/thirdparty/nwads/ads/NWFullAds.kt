/*
 * Loads and shows interstitial ads for one activity. load runs one request at a time and reports
 * exactly once, through whichever comes first of the SDK's success, its failure or a 10-second
 * CountDownTimer. loadAndShow chains load into showFull. showFull flags NWAdsShared.isShowFull
 * while the ad is up and, on dismissal or show failure, records the time that NWAdsShared pacing
 * measures from.
 */
package com.example.cca.thirdparty.nwads.ads

import android.os.CountDownTimer
import android.util.Log

import com.example.cca.common.RootActivity
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.thirdparty.nwads.model.NWAds
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class NWFullAds(val activity: RootActivity) {

    private val TAG = "NWFullAds"

    /**
     * Rejects overlapping requests; only the SDK's own callbacks clear it, so after a timeout it
     * stays true until the late answer arrives.
     */
    private var isLoading = false

    fun load(ads: NWAds?, callback: (InterstitialAd?) -> Unit) {
        if (ads == null || !ads.allowShow()) {
            Log.e(TAG, "ads == null || not allow : $ads --- allow = ${ads?.allowShow()}")
            callback.invoke(null)
            return
        }
        if (isLoading) {
            Log.e(TAG, "isLoading = true")
            callback.invoke(null)
            return
        }
        isLoading = true
        // Shared by the two SDK callbacks and the timer so the caller hears exactly one result;
        // later arrivals return early.
        var isDone = false
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            activity,
            ads.id,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e(TAG, "load full failed = ${adError.responseInfo}")
                    // Stops the timeout and frees isLoading even when the result arrives too late
                    // to be passed on.
                    stopTimer()
                    isLoading = false
                    if (isDone) return
                    isDone = true
                    callback.invoke(null)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.e(TAG, "load full success")
                    stopTimer()
                    isLoading = false
                    if (isDone) return
                    isDone = true
                    callback.invoke(interstitialAd)
                }
            }
        )
        // Started after the request is issued; on expiry it reports null unless the SDK already
        // answered, and an ad that loads later is then not passed on.
        startTimer {
            Log.e(TAG, "callback from timer : load ads timeout")
            if (isDone) return@startTimer
            isDone = true
            callback.invoke(null)
        }
    }

    /**
     * Reports false when nothing loaded (disallowed unit, request already in flight, failure or
     * timeout); otherwise true only if the shown ad was dismissed rather than failing to show.
     */
    fun loadAndShow(ads: NWAds?, callback: (Boolean) -> Unit) {
        Log.e(
            TAG,
            "loadAndShow : ads = ${ads?.id} - ${ads?.allowShow()}"
        )
        load(ads) { ad ->
            if (ad != null) {
                showFull(ad) {
                    callback.invoke(it)
                }
            } else {
                callback.invoke(false)
            }
        }
    }

    fun showFull(interstitialAd: InterstitialAd, callback: (Boolean) -> Unit) {
        // Set before show so shared state reflects an ad on screen; both exit handlers below reset
        // it.
        NWAdsShared.isShowFull = true
        interstitialAd.let { ad ->
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.e(TAG, "Ad was dismissed.")
                    NWAdsShared.isShowFull = false
                    // Saving the time on dismissal and on show failure alike restarts the pacing
                    // window checked by NWAdsShared.allowShowAdsFull.
                    NWAdsShared.saveTimeShowAdsFull()
                    callback.invoke(true)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    NWAdsShared.isShowFull = false
                    NWAdsShared.saveTimeShowAdsFull()
                    callback.invoke(false)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.e(TAG, "Ad showed fullscreen content.")
                }
            }
            // Forwards each paid event to analytics with the unit id, the activity's TAG and the
            // mediation adapter class name, or an empty string when none is reported.
            ad.setOnPaidEventListener {
                ChatAnalytics.sendOnPaidEvent(
                    adValue = it,
                    idAds = interstitialAd.adUnitId,
                    tag = activity.TAG,
                    mediationBy = interstitialAd.responseInfo.mediationAdapterClassName ?: ""
                )
            }
            ad.show(activity)
        }
    }

    /**
     * Only one countdown exists per instance; a new start cancels the pending one, so its callback
     * never fires.
     */
    fun startTimer(callback: () -> Unit) {
        if (countdown != null) {
            countdown?.cancel();
            countdown = null;
        }
        // Runs 10 000 ms in total with 1 000 ms ticks; ticks only log, and onFinish runs the
        // timeout callback.
        countdown = object : CountDownTimer((10 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.e(TAG, "onTick Timer");
            }

            override fun onFinish() {
                Log.e(TAG, "onFinish Timer");
                callback.invoke()
                countdown = null;
            }
        };
        countdown?.start();
    }

    fun stopTimer() {
        if (countdown != null) {
            countdown?.cancel();
            countdown = null;
        }
    }

    private var countdown: CountDownTimer? = null

}
