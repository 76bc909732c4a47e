// Stand-in for Google Mobile Ads' full-screen callbacks (play-services-ads is not served in a usable form).
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
