/*
 * Copies text to the system clipboard but skips Activities that are finishing or destroyed.
 * onSuccess runs only after setPrimaryClip returns without throwing. On any exception the text is
 * written with a timestamp to a private SharedPreferences file instead.
 */
package com.example.cca.manager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log

/**
 * Shared clipboard manager for chat features
 * 
 * Handles clipboard operations with proper error handling and lifecycle checks
 * to prevent crashes when Activity is destroyed or not in foreground.
 */
object ChatClipboardManager {
    private const val TAG = "ChatClipboardManager"
    
    /**
     * Copy text to clipboard with lifecycle protection
     * 
     * @param context Context (preferably Activity context for better lifecycle safety)
     * @param content Text content to copy
     * @param onSuccess Optional callback when copy succeeds
     */
    fun copyToClipboard(context: Context, content: String, onSuccess: (() -> Unit)? = null) {
        try {
            // Check if context is still valid (for Activity contexts)
            if (context is android.app.Activity) {
                // Returning here skips both the callback and the fallback save, so the caller gets
                // no signal that nothing was copied.
                if (context.isFinishing || context.isDestroyed) {
                    Log.w(TAG, "Activity context is invalid, skipping clipboard operation")
                    return
                }
            }
            
            // If the service is not a ClipboardManager, the cast throws and control lands in the
            // catch block.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", content)
            clipboard.setPrimaryClip(clip)
            
            // Call success callback if provided
            onSuccess?.invoke()
            
        } catch (e: Exception) {
            // The catch also covers exceptions thrown by onSuccess, so a failing callback triggers
            // the fallback save even though the clip was already set.
            Log.e(TAG, "Failed to copy to clipboard", e)
            
            // Fallback: save to preferences as backup
            saveToFallbackStorage(context, content)
        }
    }
    
    /**
     * Save content to fallback storage (backup mechanism)
     */
    private fun saveToFallbackStorage(context: Context, content: String) {
        try {
            // Each save overwrites the single stored entry, and apply writes to disk
            // asynchronously.
            val prefs = context.getSharedPreferences("clipboard_fallback", Context.MODE_PRIVATE)
            prefs.edit()
                .putString("last_copied", content)
                .putLong("timestamp", System.currentTimeMillis())
                .apply()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save to fallback storage", e)
        }
    }
}
