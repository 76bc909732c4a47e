/*
 * Decides once whether the device is low-RAM and shortens animation durations for such devices.
 */
package com.example.cca.thirdparty.intro_ani

import android.app.ActivityManager
import android.content.Context

object DevicePerformanceUtil {

    private var isLowEndDevice: Boolean? = null

    fun isLowEndDevice(context: Context): Boolean {
        isLowEndDevice?.let { return it }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.isLowRamDevice.also { isLowEndDevice = it }
    }

    /**
     * On low-RAM devices 1000 ms becomes 500, while 200 ms halves to 100 and is then raised to
     * 150.
     */
    fun getDuration(context: Context, normalDuration: Long): Long {
        return if (isLowEndDevice(context)) {
            (normalDuration * 0.5).toLong().coerceAtLeast(150L)
        } else {
            normalDuration
        }
    }
}
