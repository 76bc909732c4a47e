/*
 * Turns entitlement records into subscription side effects: notifications, VIP expiry, a renewal
 * counter and a one-time timer at the expiry time. processSubscriptionData is the entry point. A
 * null list, or no entry with a subscription, marks VIP as expired. Each remaining entry is routed
 * first by renewState "canceled", then by a span of at most seven days, into weekly handling.
 * Weekly handling splits on currentPeriodType into the normal and trial handlers. Those handlers
 * share AppPreferences.countRenewable and hasShowPushNotification, and both replace pending
 * one-time timers with one at the entry's expires time.
 */
package com.example.cca.manager.daily_manager

import android.content.Context
import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.LocalNotificationManager
import com.example.cca.manager.NotificationPlan
import com.example.cca.manager.VIPStatusManager
import com.example.cca.model.network_model.RetrieveEntitlementsModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SubscriptionHandlerImpl(
    private val context: Context
) : SubscriptionHandler {

    companion object {
        private const val TAG = "SubscriptionHandler"

        /**
         * Formats epoch milliseconds as day/month/year and 24-hour time in the default time zone.
         * Any exception yields "Invalid Time", so logging never fails here.
         */
        private fun formatTime(timestamp: Long): String {
            return try {
                val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
                formatter.format(Date(timestamp))
            } catch (e: Exception) {
                "Invalid Time"
            }
        }
    }

    override suspend fun handleCancelledSubscription() {
        Log.d(TAG, "🚫 === HANDLING CANCELED SUBSCRIPTION ===")

        // Gửi notification
        Log.d(TAG, "🔔 Sending CANCEL notification")
        // A new LocalNotificationManager is built from the held context on every call.
        LocalNotificationManager(context).sendNotificationBasedWithPlan(NotificationPlan.CANCEL)

        // Cập nhật app preferences và update VIP status
        Log.d(TAG, "🔄 Updating app preferences")
        VIPStatusManager.notifyVIPExpired()

        Log.d(TAG, "✅ === CANCELED SUBSCRIPTION HANDLED ===")
    }

    override suspend fun handleWeeklySubscription(product: RetrieveEntitlementsModel) {
        Log.d(TAG, "📅 === HANDLING WEEKLY SUBSCRIPTION ===")

        // A null anywhere in the product, subscription and period chain gives null, which falls to
        // the else branch and only logs.
        val currentPeriodType = product.product?.subscription?.currentPeriodType
        Log.d(TAG, "📊 Subscription Details:")
        Log.d(TAG, "  - Period Type: $currentPeriodType")
        Log.d(TAG, "  - Renew State: ${product.product?.subscription?.renewState}")

        // Matching is exact and case-sensitive, so "Normal" or "TRIAL" is treated as unknown.
        when (currentPeriodType) {
            "normal" -> {
                Log.d(TAG, "💳 Normal period detected")
                handleNormalPeriod(product)
            }
            "trial" -> {
                Log.d(TAG, "🧪 Trial period detected")
                handleTrialPeriod(product)
            }
            else -> Log.w(TAG, "❓ Unknown period type: '$currentPeriodType'")
        }

        Log.d(TAG, "✅ === WEEKLY SUBSCRIPTION HANDLED ===")
    }

    override suspend fun handleTrialPeriod(product: RetrieveEntitlementsModel) {
        Log.d(TAG, "🧪 === HANDLING TRIAL PERIOD ===")

        val renewState = product.product?.subscription?.renewState

        Log.d(TAG, "📊 Trial Period Details:")
        Log.d(TAG, "  - Renew State: $renewState")
        Log.d(TAG, "  - Expires: ${formatTime(product.expires)}")

        when {
            // Only the exact string "canceled" counts. A null renewState is handled as an active
            // trial. Reached through processSubscriptionData, this branch is not taken, because
            // canceled entries are caught there first.
            renewState == "canceled" -> {
                Log.d(TAG, "🚫 Trial is canceled - sending TRIAL notification")
                LocalNotificationManager(context).sendNotificationBasedWithPlan(NotificationPlan.TRIAL)
            }
            else -> {
                Log.d(TAG, "⏰ Active trial - scheduling next timer")
                scheduleNextTimer(product.expires)
            }
        }

        Log.d(TAG, "✅ === TRIAL PERIOD HANDLED ===")
    }

    override suspend fun handleNormalPeriod(product: RetrieveEntitlementsModel) {
        Log.d(TAG, "💳 === HANDLING NORMAL PERIOD ===")

        val renewState = product.product?.subscription?.renewState

        Log.d(TAG, "📊 Normal Period Details:")
        Log.d(TAG, "  - Renew State: $renewState")
        Log.d(TAG, "  - Expires: ${formatTime(product.expires)}")

        when {
            // As in the trial handler, entries arriving from processSubscriptionData are never
            // canceled at this point.
            renewState == "canceled" -> {
                Log.d(TAG, "🚫 Subscription is canceled")
                handleCancelledSubscription()
            }
            else -> {
                Log.d(TAG, "🔄 Active subscription - processing renewal")

                val oldRenewCount = AppPreferences.countRenewable
                // The counter rises on every call for an active normal period, so processing the
                // same entitlement again counts it again.
                AppPreferences.countRenewable += 1
                Log.d(TAG, "📈 Updated renewal count: $oldRenewCount -> ${AppPreferences.countRenewable}")

                if (shouldShowRenewalNotification()) {
                    Log.d(TAG, "🔔 Sending RENEW notification")
                    LocalNotificationManager(context).sendNotificationBasedWithPlan(NotificationPlan.RENEW)
                    // The flag is set after sending, so the RENEW notification is not sent again
                    // while the flag stays true.
                    AppPreferences.hasShowPushNotification = true
                }

                Log.d(TAG, "⏰ Scheduling next timer for expiration")
                scheduleNextTimer(product.expires)
            }
        }

        Log.d(TAG, "✅ === NORMAL PERIOD HANDLED ===")
    }

    override suspend fun processSubscriptionData(data: List<RetrieveEntitlementsModel>?) {
        Log.d(TAG, "📊 === PROCESSING SUBSCRIPTION DATA ===")
        Log.d(TAG, "📊 Raw data count: ${data?.size ?: 0}")

        // An empty list is not caught here, but it filters to nothing and ends the same way below.
        if (data == null) {
            Log.w(TAG, "⚠️ Data is null - setting isPurchased to false")
            VIPStatusManager.notifyVIPExpired()
            return
        }

        // Filter subscriptions
        val validSubscriptions = data.filter {
            // Keeps only entries whose product and subscription are both non-null.
            it.product?.subscription != null
        }

        Log.d(TAG, "🔍 Filtered subscriptions count: ${validSubscriptions.size}")

        if (validSubscriptions.isEmpty()) {
            Log.w(TAG, "⚠️ No valid subscriptions found")
            VIPStatusManager.notifyVIPExpired()
            return
        }


        Log.d(TAG, "✅ Found ${validSubscriptions.size} valid subscription(s)")


        // Entries are handled in list order, so several entries can each notify or reschedule, and
        // the last call to scheduleNextTimer sets the final timer.
        validSubscriptions.forEachIndexed { index, subscription ->
            Log.d(TAG, "📋 Processing subscription #${index + 1}:")

            when {
                // Cancelled
                subscription.product?.subscription?.renewState == "canceled" -> {
                    Log.d(TAG, "🚫 Subscription is CANCELED")
                    handleCancelledSubscription()
                }

                // Weekly subscription
                isWeeklySubscription(subscription) -> {
                    Log.d(TAG, "📅 Weekly subscription detected")
                    handleWeeklySubscription(subscription)
                }

                else -> {
                    // Entitlements longer than a week are skipped with no VIP or timer change.
                    Log.d(TAG, "❓ Unknown subscription type - skipping")
                }
            }
        }

        Log.d(TAG, "✅ === SUBSCRIPTION DATA PROCESSED ===")
    }

    private fun shouldShowRenewalNotification(): Boolean {
        // Example: the count goes from 3 to 4 with the flag false, so this returns true. Once the
        // flag is true, this stays false at any count.
        return AppPreferences.countRenewable >= 4 && !AppPreferences.hasShowPushNotification
    }

    private fun scheduleNextTimer(expiresTimestamp: Long) {
        // An expires value of 0 leaves existing timers untouched.
        if(expiresTimestamp == 0L) return
        Log.d(TAG, "⏰ === SCHEDULING NEXT TIMER ===")
        Log.d(TAG, "📅 Expiration Time: ${formatTime(expiresTimestamp)}")

        try {
            // Cancelling runs before scheduling, so the timer set on the next line is not removed
            // by it. Any exception is logged and not rethrown, so the caller continues.
            DailySchedulerManager.cancelAllOneTimeTimers(context)
            DailySchedulerManager.scheduleOneTimeAt(context, expiresTimestamp)
            Log.d(TAG, "✅ Next timer scheduled successfully")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to schedule next timer", e)
        }

        Log.d(TAG, "✅ === NEXT TIMER SCHEDULED ===")
    }

    private fun isWeeklySubscription(product: RetrieveEntitlementsModel): Boolean {
        // Duration is in milliseconds. The threshold is 604,800,000 ms, or 168 h. For example,
        // started 0 and expires 604,800,000 counts as weekly, and one millisecond more does not. A
        // negative duration also counts as weekly.
        val duration = product.expires - product.started
        val weeklyThreshold = 7 * 24 * 60 * 60 * 1000L // 1 tuần
        val isWeekly = duration <= weeklyThreshold

        Log.d(TAG, "📊 Weekly Subscription Check:")
        // Integer division truncates the logged hours, for example 167.9 h is shown as 167h.
        Log.d(TAG, "  - Duration: ${duration / (60 * 60 * 1000)}h")
        Log.d(TAG, "  - Weekly Threshold: ${weeklyThreshold / (60 * 60 * 1000)}h")
        Log.d(TAG, "  - Is Weekly: $isWeekly")

        return isWeekly
    }
}
