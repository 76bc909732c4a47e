// Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served in a usable form): a plain FrameLayout that never fills.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String = ""
    var adSize: AdSize? = null
        private set
    var adListener: AdListener? = null
    val responseInfo: ResponseInfo? = null
    private var onPaidEventListener: OnPaidEventListener? = null

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    /** The listener set by the time the answer arrives hears onAdFailedToLoad. */
    fun loadAd(request: AdRequest) {
        NoFill.deliver { adListener?.onAdFailedToLoad(it) }
    }

    fun destroy() {
        adListener = null
        onPaidEventListener = null
    }
}
