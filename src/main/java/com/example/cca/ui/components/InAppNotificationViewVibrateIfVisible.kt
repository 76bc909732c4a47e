/*
 * Plays a two-pulse vibration only while the notification is visible, picking the vibrator service
 * and the vibrate API by SDK level.
 */
package com.example.cca.ui.components

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

internal fun vibrateIfVisible(isVisible: Boolean, context: Context) {
    if (!isVisible) return
    // API 31 and up reach the default vibrator through VibratorManager; older versions use
    // VIBRATOR_SERVICE directly.
    val vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    if (!vibrator.hasVibrator()) return
    // Timings in ms alternate off and on: no wait, 150 buzz, 100 pause, 250 buzz; -1 below means
    // no repeat.
    val pattern = longArrayOf(0, 150, 100, 250)
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        // Each amplitude matches one timing segment, 0 for off and 255 for full strength.
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, intArrayOf(0, 255, 0, 255), -1))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(pattern, -1)
    }
}
