/*
 * Holds a snapshot of a one-time timer's scheduling state, timestamps and execution count. Private
 * helpers turn epoch-millisecond timestamps into local date-time text, with a full form and a
 * shorter form without seconds.
 */
package com.example.cca.manager.daily_manager

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class OneTimeTimerStatus(
    val taskId: String,
    val state: String,
    val isActive: Boolean,
    val targetTimestamp: Long,
    val scheduleTime: Long,
    val timeUntilExecution: Long,
    val executionCount: Int
) {
    
    /**
     * Helper function để format timestamp
     */
    private fun formatTime(timestamp: Long, pattern: String = "dd/MM/yyyy HH:mm:ss"): String {
        return try {
            // A new formatter is built on each call. Locale.US fixes the digits and symbols, and
            // the device's default zone means one timestamp can print differently on devices set
            // to different zones.
            val formatter = SimpleDateFormat(pattern, Locale.US)
            formatter.timeZone = TimeZone.getDefault()
            formatter.format(Date(timestamp))
        } catch (e: Exception) {
            // A failure, such as an invalid pattern, is logged and replaced by "Invalid Time"
            // instead of being thrown.
            Log.e("OneTimeTimerStatus", "❌ Error formatting time: $timestamp", e)
            "Invalid Time"
        }
    }
    
    /**
     * Helper function format time dạng ngắn gọn (DD/MM/YYYY HH:mm)
     */
    private fun formatTimeShort(timestamp: Long): String {
        // Keeps the day/month/year order of formatTime but drops the seconds.
        return formatTime(timestamp, "dd/MM/yyyy HH:mm")
    }
}
