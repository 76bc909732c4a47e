package com.example.cca.manager.bubble

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.content.LocusIdCompat
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.cca.R
import com.example.cca.views.new_chat.NewChatActivity
import kotlin.math.absoluteValue

class BubbleChatManager(private val context: Context) {
    
    companion object {
        private const val TAG = "BubbleChatManager"
        /** Separate PendingIntent to avoid FLAG_IMMUTABLE conflict with bubble intent */
        private const val CONTENT_INTENT_OFFSET = 100000
        /**
         * Shared by all instances. It holds each pending Glide target until one of its callbacks
         * removes it.
         */
        private val activeTargets = mutableSetOf<CustomTarget<Bitmap>>()
    }

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Creates the channel on construction; canSendNotification recreates it if it has been
        // deleted since.
        BubbleNotificationChannel.create(context)
    }

    /**
     * Check if we can send notifications (basic conditions)
     * @return true if notifications can be sent
     */
    private fun canSendNotification(): Boolean {
        // Below Android 8 nothing is posted at all, not even a plain notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.w(TAG, "Notification channels require Android 8 (O) or higher")
            return false
        }

        // Check POST_NOTIFICATIONS permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasPermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasPermission) {
                Log.w(TAG, "POST_NOTIFICATIONS permission not granted")
                return false
            }
        }

        // Check if notifications are enabled
        if (!notificationManager.areNotificationsEnabled()) {
            Log.w(TAG, "Notifications are disabled for this app")
            return false
        }

        // Check if channel exists
        val channel = notificationManager.getNotificationChannel(BubbleNotificationChannel.CHANNEL_ID)
        if (channel == null) {
            Log.w(TAG, "Notification channel not found, creating...")
            BubbleNotificationChannel.create(context)
            
            // Re-check after creation
            val channelAfterCreate =
                notificationManager.getNotificationChannel(BubbleNotificationChannel.CHANNEL_ID)
            if (channelAfterCreate == null) {
                Log.e(TAG, "Failed to create notification channel")
                return false
            }
        }

        return true
    }

    /**
     * Check if bubble feature is fully enabled (additional to basic notification checks)
     * @return true if bubbles are allowed
     */
    private fun isBubbleFullyEnabled(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false
        }

        // Check bubble permission for this channel
        val channel = notificationManager.getNotificationChannel(BubbleNotificationChannel.CHANNEL_ID)
        // A missing channel is not rejected here, because canSendNotification has already ensured
        // one exists.
        if (channel != null && !channel.canBubble()) {
            Log.w(TAG, "Bubble not allowed on channel (user may need to enable in Settings)")
            return false
        }

        // Check global bubble permission (Android 12+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!notificationManager.areBubblesAllowed()) {
                Log.w(TAG, "Bubbles not allowed globally (user may need to enable in Settings)")
                return false
            }
        }

        return true
    }

    /**
     * Show notification with optional bubble for a conversation
     * Sends notification with BubbleMetadata - if bubble is allowed, it expands;
     * otherwise shows as heads-up notification
     * 
     * @param conversationId The conversation bot ID
     * @param botName Name of the bot/conversation
     * @param message Message content to show in the notification/bubble
     * @param botIconUrl URL for bot icon (optional)
     * @param messageImageRes Drawable resource for message content image (defaults to img_guide_bubbles).
     * @param autoExpand Whether to auto-expand the bubble when posted (default: true)
     * @param jsonBotAI JSON string of BotAIModel for opening chat directly
     */
    fun showBubble(
        conversationId: String,
        botName: String,
        message: String,
        botIconUrl: String = "",
        messageImageRes: Int? = R.drawable.img_guide_bubbles,
        autoExpand: Boolean = true,
        jsonBotAI: String
    ) {
        Log.d(TAG, "showBubble called: conversationId=$conversationId, botName=$botName")

        // Check basic notification conditions
        if (!canSendNotification()) {
            Log.w(TAG, "Cannot send notification - basic conditions not met")
            return
        }

        // Only logged: the notification is sent either way, and the system shows it as a bubble or
        // a heads-up.
        Log.d(TAG, "Bubble fully enabled: ${isBubbleFullyEnabled()}")

        val displayName = botName.ifBlank { "Chat AI" }

        // Load bot icon if URL is provided, otherwise use default icon
        if (botIconUrl.isNotEmpty()) {
            // The notification is posted later, from Glide's callback. A failed load falls back to
            // the default icon. A load cleared before finishing posts nothing.
            loadBotIconFromUrl(botIconUrl, { bitmap ->
                val icon = IconCompat.createWithBitmap(bitmap)
                showBubbleWithIcon(conversationId, displayName, message, icon, messageImageRes, autoExpand, jsonBotAI)
            }, {
                val defaultIcon = IconCompat.createWithResource(context, R.drawable.icon_push)
                showBubbleWithIcon(conversationId, displayName, message, defaultIcon, messageImageRes, autoExpand, jsonBotAI)
            })
        } else {
            val defaultIcon = IconCompat.createWithResource(context, R.drawable.icon_push)
            showBubbleWithIcon(conversationId, displayName, message, defaultIcon, messageImageRes, autoExpand, jsonBotAI)
        }
    }

    /**
     * Load bot icon from URL using Glide
     */
    private fun loadBotIconFromUrl(
        botIconUrl: String,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                activeTargets.remove(this)
                
                onSuccess(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                activeTargets.remove(this)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                activeTargets.remove(this)
                
                onError()
            }
        }.also { 
            activeTargets.add(it) 
        }

        // Uses the application context, so the load is not tied to an activity's lifecycle.
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(botIconUrl)
            .circleCrop()
            .into(target)
    }

    /**
     * Show bubble with a given icon.
     * 
     * Message content (latest message) is displayed as the post card inside the
     * expanded bubble. Provide [messageImageRes] (drawable) to show an image in
     * the post card instead of text.
     */
    private fun showBubbleWithIcon(
        conversationId: String,
        botName: String,
        message: String,
        botIcon: IconCompat,
        messageImageRes: Int?,
        autoExpand: Boolean,
        jsonBotAI: String
    ) {
        try {
            // Different conversation ids with the same hash share a notification and replace each
            // other. dismissBubble must derive the id the same way.
            val notificationId = conversationId.hashCode().absoluteValue
            Log.d(TAG, "Building notification: id=$notificationId")

            // Create or update shortcut (required for bubbles)
            val shortcutId =
                BubbleShortcutHelper.createOrUpdateShortcut(
                    context,
                    conversationId,
                    botName,
                    botIcon
                )
            Log.d(TAG, "Shortcut created: $shortcutId")

            // Create intent to open NewChatActivity directly (bubble mode)
            val bubbleIntent = Intent(context, NewChatActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                // A per-conversation URI keeps intents for different conversations distinct, so
                // their PendingIntents are not merged even if request codes collide.
                data = Uri.parse("chatbotai://bubble/$conversationId")
                // Opens the bubble in its own document task instead of reusing an existing task of
                // the app.
                flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                putExtra("conversation_bot_id", conversationId)
                putExtra("bot_model", jsonBotAI)
                putExtra("is_bubble_mode", true) // Flag to indicate this is bubble mode
            }
            
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so the newest
            // bot_model wins.
            val bubblePendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                bubbleIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Convert 600dp to pixels for desired height
            val desiredHeightDp = 600
            // Worked example: at density 2.75, 600 dp becomes 1650 px.
            val desiredHeightPx = (desiredHeightDp * context.resources.displayMetrics.density).toInt()
                val metadata = NotificationCompat.BubbleMetadata.Builder(
                    bubblePendingIntent,
                    botIcon
                )
                    .setDesiredHeight(desiredHeightPx)
                    .setAutoExpandBubble(autoExpand)
                    .setSuppressNotification(false)
                    .build()
            // The same person is both the sender and the MessagingStyle user, which marks a
            // one-to-one conversation with the bot.
            val person = Person.Builder()
                .setName(botName)
                .setIcon(botIcon)
                .setImportant(true)
                .build()

            // Create a separate PendingIntent for content (non-bubble) - must have FLAG_IMMUTABLE
            val contentIntent = Intent(context, NewChatActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse("chatbotai://chat/$conversationId")
                // Reuses a NewChatActivity already on top of the stack instead of stacking another
                // one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("conversation_bot_id", conversationId)
                putExtra("bot_model", jsonBotAI)
                putExtra("is_bubble_mode", false)
            }

            // Worked example: for notificationId 42, the bubble intent uses request code 42 and
            // this one uses 100042, so the mutable and immutable intents never match.
            val contentPendingIntent = PendingIntent.getActivity(
                context,
                CONTENT_INTENT_OFFSET + notificationId,
                contentIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Build MessagingStyle so latest message is shown in expanded bubble (post card).
            val messageStyleMessage = NotificationCompat.MessagingStyle.Message(
                message,
                System.currentTimeMillis(),
                person
            ).apply {
                messageImageRes?.let { imageRes ->
                    val packageName = context.packageName
                    val timestamp = System.currentTimeMillis()
                    // The timestamp query gives each post a different URI, even for the same
                    // drawable.
                    val uri = Uri.parse("android.resource://$packageName/$imageRes?t=$timestamp")
                    setData("image/*", uri)
                }
            }
            val messageStyle = NotificationCompat.MessagingStyle(person)
                .setConversationTitle(botName)
                .addMessage(messageStyleMessage)
                .setGroupConversation(false)

            // Shortcut id and locus id both come from the shortcut created above. Re-posting the
            // same id alerts only the first time.
            val notification = NotificationCompat.Builder(
                context,
                BubbleNotificationChannel.CHANNEL_ID
            )
                .setSmallIcon(R.drawable.icon_push)
                .setContentTitle(botName)
                .setContentText(message)
                .setContentIntent(contentPendingIntent)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setShortcutId(shortcutId)
                .setLocusId(LocusIdCompat(shortcutId))
                .setBubbleMetadata(metadata)
                .addPerson(person)
                .setOnlyAlertOnce(true)
                .setStyle(messageStyle)
                .build()

            // Posting with an existing id replaces that conversation's notification.
            notificationManager.notify(notificationId, notification)
            Log.d(
                TAG,
                "✅ Notification sent successfully for conversation: $conversationId (notificationId=$notificationId)"
            )
        } catch (e: Exception) {
            // Any failure, including shortcut creation, is logged only; nothing is posted and the
            // caller is not told.
            Log.e(TAG, "❌ Failed to show bubble notification", e)
        }
    }

    /**
     * Dismiss bubble/notification
     */
    fun dismissBubble(conversationId: String) {
        val notificationId = conversationId.hashCode().absoluteValue
        // Uses the same hash-based id as showBubble; a hash collision cancels the other
        // conversation's notification too.
        notificationManager.cancel(notificationId)
    }
}
