// Stand-in helper for the Google Mobile Ads stand-ins: every ad request ends in "no fill", delivered on the main thread.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

internal object NoFill {
    private val main = Handler(Looper.getMainLooper())

    fun deliver(onFailed: (LoadAdError) -> Unit) {
        main.post { onFailed(LoadAdError.noFill()) }
    }
}
