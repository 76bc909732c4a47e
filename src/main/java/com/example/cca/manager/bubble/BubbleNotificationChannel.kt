/*
 * Registers the high-importance channel that bubble notifications are posted to, doing nothing
 * below Android 8; BubbleChatManager calls create when constructed and again when it finds the
 * channel missing.
 */
package com.example.cca.manager.bubble

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object BubbleNotificationChannel {
    
    /**
     * BubbleChatManager posts to and looks up the channel by this ID, so changing it creates a
     * separate channel.
     */
    const val CHANNEL_ID = "bubble_chat_channel_v2"
    const val CHANNEL_NAME = "Chat Bubbles"
    
    fun create(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Chat bubbles notification channel"
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Channel bubble support exists only from Android 10, so on Android 8 and 9
                    // the channel is created without it.
                    setAllowBubbles(true)
                }
                
                enableVibration(true)
                setShowBadge(true)
            }
            
            manager.createNotificationChannel(channel)
        }
    }
}
