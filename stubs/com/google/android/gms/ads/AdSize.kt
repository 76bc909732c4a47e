// Stand-in for Google Mobile Ads' AdSize (play-services-ads is not served in a usable form).
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** An inline adaptive banner of the given width (dp); its height is set by the ad, at least 50 dp. */
        @JvmStatic
        fun getCurrentOrientationInlineAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}
