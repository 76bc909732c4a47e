// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served in a usable form).
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
