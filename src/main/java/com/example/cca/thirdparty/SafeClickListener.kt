/*
 * Wraps a click handler and drops clicks that come within the interval of the last accepted click.
 */
package com.example.cca.thirdparty

import android.os.SystemClock
import android.util.Log
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 500, private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastTimeClicked: Long = 250

    override fun onClick(v: View) {
        // A dropped click leaves the timestamp unchanged, so with 500 ms, clicks at 1000 and 1400
        // ms run only the first.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            Log.e("SafeClickListener", "SafeClickListener preventing multiple click!!!!!")
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }

}
