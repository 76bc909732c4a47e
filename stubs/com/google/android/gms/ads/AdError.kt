// Stand-in for Google Mobile Ads' AdError and LoadAdError (play-services-ads is not served in a usable form).
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String, val responseInfo: ResponseInfo?) : AdError(code, message, domain) {
    companion object {
        /** The error every load gets here: no ad server is reachable, so no ad fills. */
        internal fun noFill() = LoadAdError(3, "No fill.", "com.google.android.gms.ads", null)
    }
}

class ResponseInfo(val mediationAdapterClassName: String?)
