/*
 * Wraps a click callback so that a click arriving less than defaultInterval milliseconds after the
 * last accepted click is logged and dropped.
 */
package com.example.cca.common

import android.os.SystemClock
import android.util.Log
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 500,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    /**
     * Starting at 250 means that, with the 500 ms default, any click before elapsedRealtime
     * reaches 750 is dropped.
     */
    private var lastTimeClicked: Long = 250

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            val TAG = "SafeClickListener"
            Log.e(TAG, "SafeClickListener preventing multiple click!!!!!")
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
