/*
 * Posts local Android notifications that open the app, either through a deep link sent to the
 * splash screen or through a default home-screen intent. Construction fetches the system
 * NotificationManager and registers three channels. initialize can later swap in the application
 * context and register the channels again. sendNotificationBasedWithPlan draws a random
 * NotificationMessage from the list for a plan and hands it to sendDeeplinkNotification, which
 * picks a channel, turns the link into an intent, wraps it in a PendingIntent through
 * buildNotification and posts it under a time-derived id. Every plan but SEVEN_HOURS also reads
 * and sets flags in AppPreferences.
 */
package com.example.cca.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import com.example.cca.R
import com.example.cca.thirdparty.getString

/**
 * The context is a var because initialize replaces it with the application context; all later
 * intents and notifications are built against whichever context is current.
 */
class LocalNotificationManager(private var context: Context) {


    /**
     * Assigned before the init block runs, since Kotlin runs property initializers and init blocks
     * in declaration order; moving this below init would leave it unset when
     * createNotificationChannels reads it.
     */
    private var notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Channels are registered at construction, so on API 26 and later a send made before
     * initialize already has valid channel ids.
     */
    init {
        createNotificationChannels()
    }

    /**
     * Candidates for the TRIAL plan, one drawn at random per send; like the other lists, it is
     * built once per instance, after the init block.
     */
    private val trialEndedMessages = listOf(
        NotificationMessage(
            getString(R.string.notification_trial_title_day_1_1),
            getString(R.string.notification_trial_message_day_1_1),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
        NotificationMessage(
            getString(R.string.notification_trial_title_day_1_2),
            getString(R.string.notification_trial_message_day_1_2),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
        NotificationMessage(
            getString(R.string.notification_trial_title_day_1_3),
            getString(R.string.notification_trial_message_day_1_3),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
        NotificationMessage(
            getString(R.string.notification_trial_title_day_1_4),
            getString(R.string.notification_trial_message_day_1_4),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
    )
    /**
     * Candidates for the RENEW plan; each entry uses the same promo paywall link as the trial
     * list.
     */
    private val renew4Message = listOf(
        NotificationMessage(
            getString(R.string.notification_title_renew_4_1),
            getString(R.string.notification_message_renew_4_1),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
        NotificationMessage(
            getString(R.string.notification_title_renew_4_2),
            getString(R.string.notification_message_renew_4_2),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
    )
    /**
     * Candidates for the CANCEL plan, again with the same promo paywall link.
     */
    private val cancelSubscriptionMessage = listOf(
        NotificationMessage(
            getString(R.string.notification_title_cancel_1),
            getString(R.string.notification_message_cancel_1),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
        NotificationMessage(
            getString(R.string.notification_title_cancel_2),
            getString(R.string.notification_message_cancel_2),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
        NotificationMessage(
            getString(R.string.notification_title_cancel_3),
            getString(R.string.notification_message_cancel_3),
            "/open?type=promo&paywall_template=discount_percent&paywall_percent=30&paywall_offer_id=yearly_discount_30_percent"
        ),
    )
    /**
     * Candidates for SEVEN_HOURS; the first and last have an empty deep link, which
     * buildDeepLinkIntent turns into the bare custom-scheme root, while the rest route to feature
     * screens.
     */
    private val sevenHoursMessage = listOf(
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_1),
            getString(R.string.notification_message_seven_hours_1),
            ""
        ),
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_2),
            getString(R.string.notification_message_seven_hours_2),
            "/open?type=feature&route=gen-image&bot_id=6809ef250fa9532279082141"
        ),
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_3),
            getString(R.string.notification_message_seven_hours_3),
            "/open?type=feature&route=chat&bot_id=689556d0d71afe676a0751af"
        ),
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_4),
            getString(R.string.notification_message_seven_hours_4),
            "/open?type=feature&route=chat&bot_id=689556d0d71afe676a0751af"
        ),
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_5),
            getString(R.string.notification_message_seven_hours_5),
            "/open?type=feature&route=gen-image&bot_id=6809ef250fa9532279082141"
        ),
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_6),
            getString(R.string.notification_message_seven_hours_6),
            "/open?type=feature&route=voice-mode&bot_id=689556d0d71afe676a0751af"
        ),
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_7),
            getString(R.string.notification_message_seven_hours_7),
            "/open?type=feature&route=chat&bot_id=689556d0d71afe676a0751af"
        ),
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_8),
            getString(R.string.notification_message_seven_hours_8),
            "/open?type=feature&route=chat&bot_id=689556d0d71afe676a0751af"
        ),
        NotificationMessage(
            getString(R.string.notification_title_seven_hours_9),
            getString(R.string.notification_message_seven_hours_9),
            ""
        ),
    )

    /**
     * deepLink may be absolute, already scheme-prefixed, slash-prefixed or empty;
     * buildDeepLinkIntent normalises it when the notification is sent.
     */
    data class NotificationMessage(val title: String, val message: String, val deepLink: String)

    /**
     * Holds the application context instead of the caller's, then registers the channels again;
     * the platform accepts a channel id that already exists and keeps the user's settings for it.
     */
    fun initialize(context: Context) {
        this.context = context.applicationContext
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannels()
        Log.d("LocalNotificationManager", "LocalNotificationManager initialized")
    }


    private fun createNotificationChannels() {
        // Channels exist only from API 26; on older versions the channel id given to
        // NotificationCompat.Builder has no effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // All three channels use default importance and differ only in description, vibration
            // and badge settings.
            notificationManager.createNotificationChannels(
                listOf(
                    // General
                    NotificationChannel(
                        CHANNEL_GENERAL,
                        "General Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        description = "General app notifications"
                    },
                    // Important
                    NotificationChannel(
                        CHANNEL_REMINDERS,
                        "Reminders",
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        description = "Important reminders"
                        enableVibration(true)
                    },

                    // Emergency
                    NotificationChannel(
                        CHANNEL_ALERTS,
                        "Alerts",
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        description = "Critical alerts"
                        enableVibration(true)
                        setShowBadge(true)
                    }
                )
            )
        }
    }

    /**
     * With no custom intent, the home-screen intent is used. The PendingIntent request code comes
     * from its own generateNotificationId call, separate from the id used to post, so the two can
     * differ by the milliseconds between calls.
     */
    private fun buildNotification(
        title: String, message: String, channelId: String, customIntent: Intent? = null
    ): Notification {

        val intent = customIntent ?: createDefaultIntent()
        // FLAG_IMMUTABLE is required when targeting API 31 and later; FLAG_UPDATE_CURRENT makes a
        // PendingIntent with the same request code and an equal intent get its extras replaced
        // instead of a new one being created.
        val pendingIntent = PendingIntent.getActivity(
            context,
            generateNotificationId(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // BigTextStyle lets the full message expand past one line, and auto-cancel removes the
        // notification once tapped.
        return NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.ic_launcher_us_new_foreground)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
    }

    /**
     * Resolves the home activity by name at runtime; any failure, such as ClassNotFoundException,
     * is logged and the launcher intent is used instead. CLEAR_TOP brings an existing home
     * instance forward rather than stacking another.
     */
    private fun createDefaultIntent(): Intent {
        return try {
            // Try to get HomeNewActivity class by name
            val homeActivityClass = Class.forName("com.example.cca.views.home.HomeNewActivity")
            Intent(context, homeActivityClass).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("source", "notification")
            }
        } catch (e: Exception) {
            Log.w("LocalNotificationManager", "HomeNewActivity not found", e)

            createFallbackIntent()
        }
    }

    /**
     * Prefers the package's launch intent; when the package manager returns null, a generic
     * MAIN/LAUNCHER intent is built and tagged with a different source value.
     */
    private fun createFallbackIntent(): Intent {
        return context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("source", "notification_fallback")
            }
    }

    /**
     * Keeps only the low 32 bits of the epoch milliseconds, so the id can be negative; two calls
     * in the same millisecond give the same id, and posting with an id already in use replaces
     * that notification.
     */
    private fun generateNotificationId(): Int {
        return System.currentTimeMillis().toInt()
    }

    /**
     * Maps the type to its channel, defaulting to the general one, posts the notification and
     * returns its id, which a caller can later pass to NotificationManager.cancel.
     */
    fun sendDeeplinkNotification(
        title: String,
        message: String,
        deepLink: String,
        type: NotificationType = NotificationType.GENERAL,
    ): Int {

        val channelId = when (type) {
            NotificationType.GENERAL -> CHANNEL_GENERAL
            NotificationType.REMINDER -> CHANNEL_REMINDERS
            NotificationType.ALERT -> CHANNEL_ALERTS
        }
        val notification = buildNotification(title, message, channelId, buildDeepLinkIntent(deepLink))

        val notificationId = generateNotificationId()
        notificationManager.notify(notificationId, notification)
        return notificationId
    }


    /**
     * http(s) links and links already carrying the custom scheme pass through unchanged, both
     * checks ignoring case; otherwise a leading slash is dropped and the scheme is prepended. For
     * example, "/open?type=feature&route=chat" becomes the scheme followed by
     * "://open?type=feature&route=chat", so standard URI parsing reads open as the host, and an
     * empty link becomes the scheme root alone.
     */
    private fun buildDeepLinkIntent(deepLink: String): Intent {
        // Chuyển đổi deep link về dạng có scheme
        val deepLinkUrl = when {
            deepLink.startsWith("http", ignoreCase = true) ->
                deepLink
            deepLink.startsWith("chatbotai://", ignoreCase = true) ->
                deepLink
            deepLink.startsWith("/") ->
                "chatbotai://" + deepLink.removePrefix("/")
            else ->
                "chatbotai://$deepLink"
        }

        // setClassName makes the intent explicit, so even http links open the splash activity
        // rather than a browser; the splash screen gets the link as the intent data along with the
        // from_notification extra.
        return Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl)).apply {
            setClassName(context, "com.example.cca.views.splash.SplashNewActivity")
            putExtra("from_notification", true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * Plans other than SEVEN_HOURS are skipped for purchasers; for everyone else both discount
     * flags are set before sending and stay set even if the send below fails. SEVEN_HOURS ignores
     * purchase state and changes no flags.
     */
    fun sendNotificationBasedWithPlan(plan: NotificationPlan) {
        if (plan != NotificationPlan.SEVEN_HOURS) {
            if (AppPreferences.isPurchased()) return
            AppPreferences.hasShowDiscount30 = true
            AppPreferences.hasGiftDiscount = true
            Log.e("LocalNotificationManager", " set hasGiftDiscount true")
        }
        // random() throws on an empty list and posting can throw; any Exception here is logged
        // instead of reaching the caller.
        try {
            val selectedNotification = when (plan) {
                NotificationPlan.TRIAL -> trialEndedMessages.random()
                NotificationPlan.RENEW -> renew4Message.random()
                NotificationPlan.CANCEL -> cancelSubscriptionMessage.random()
                NotificationPlan.SEVEN_HOURS -> sevenHoursMessage.random()
            }
            // Plan notifications always go to the reminders channel, which vibrates.
            sendDeeplinkNotification(
                selectedNotification.title,
                selectedNotification.message,
                selectedNotification.deepLink,
                NotificationType.REMINDER
            )
        } catch (e: Exception) {
            Log.e("LocalNotificationManager", "Failed to send notification with plan", e)
        }
    }

    /**
     * Channel ids persist on the device once created; renaming one creates a new channel and
     * leaves the old one, with its user settings, in system settings until it is deleted.
     */
    companion object {
        private const val CHANNEL_ALERTS = "alert_notifications"
        private const val CHANNEL_GENERAL = "general_notifications"
        private const val CHANNEL_REMINDERS = "reminder_notifications"
    }
}
