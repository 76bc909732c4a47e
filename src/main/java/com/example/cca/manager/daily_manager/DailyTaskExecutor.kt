/*
 * Runs the daily background checks and picks one action from the purchase state and flags kept in
 * AppPreferences. If the user has not purchased, the cancelled-subscription handling runs. If the
 * user has purchased but has no API connection flag, a renewal reminder may be sent. Otherwise
 * entitlements are fetched inside a BillingOperationManager operation, and successful data goes to
 * subscriptionHandler. Sending the renewal reminder sets a preference flag, so this class does not
 * send it again while that flag stays true.
 */
package com.example.cca.manager.daily_manager

import android.content.Context
import android.util.Log

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.LocalNotificationManager
import com.example.cca.manager.NotificationPlan
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.network.repository.NetworkRepository

/**
 * Component chịu trách nhiệm thực thi các tác vụ hàng ngày
 */
class DailyTaskExecutor(
    private val context: Context,
    private val subscriptionHandler: SubscriptionHandler = SubscriptionHandlerImpl(context),
    private val networkRepository: NetworkRepository = NetworkRepository.getInstance()
) {
    
    companion object {
        const val TAG = "DailyTaskExecutor"
    }
    
    /**
     * Xử lý tác vụ định kỳ
     */
    suspend fun executePeriodicTask() {
        Log.d(TAG, "🔄 === HANDLING PERIODIC TASK ===")

        // Branch order matters: purchase is tested first, so an unpurchased user never reaches the
        // renewal or entitlement paths, whatever hasConnectApiQonversion holds.
        when {

            !AppPreferences.isPurchased() -> {
                Log.d(TAG, "🚫 User NOT purchased - handling canceled subscription")
                subscriptionHandler.handleCancelledSubscription()
            }
            // Reached only for purchased users.
            !AppPreferences.hasConnectApiQonversion -> {
                if (shouldShowRenewal()) {
                    Log.d(TAG, "🔔 Should show renewal notification")
                    sendRenewalNotification()
                } else {
                    Log.d(TAG, "ℹ️ No action needed for periodic task")
                }
            }
            else -> {
                Log.d(TAG, "🌐 Has API connection - checking Qonversion")
                // executeQonversionCheck tests isPurchased again, and here it is already known to
                // be true.
                executeQonversionCheck()
            }
        }

        Log.d(TAG, "✅ === PERIODIC TASK COMPLETED ===")
    }
    
    /**
     * Gửi push 7h nếu user chưa mua
     */
    fun executeSevenHourPush() {
        Log.d(TAG, "⏰ === EXECUTING 7H PUSH ===")
        // Only unpurchased users get the 7-hour engagement push; purchased users fall through to
        // the skip log.
        if(!AppPreferences.isPurchased()){
            LocalNotificationManager(context).sendNotificationBasedWithPlan(NotificationPlan.SEVEN_HOURS)
            Log.d(TAG, "✅ 7h engagement push sent")
            return
        }
        Log.d(TAG, "ℹ️ User purchased, skipping 7h push")
    }
    
    /**
     * Kiểm tra entitlement từ Qonversion
     */
    suspend fun executeQonversionCheck() {
        Log.d(TAG, "🌐 === CHECKING QONVERSION ===")
        // Returns quietly for unpurchased users, so the completion log below is not written for
        // them.
        if(!AppPreferences.isPurchased()) return

        try {
            // The millisecond timestamp suffix separates checks started at different moments.
            val operationId = "daily_check_${System.currentTimeMillis()}"

            BillingOperationManager.executeBillingOperation(operationId, {
                // Fetch or collect failures are caught here inside the operation. The outer catch
                // only sees exceptions thrown by executeBillingOperation itself. Neither one
                // rethrows, so the calling worker still reports success.
                try {
                    val entitlementFlow = networkRepository.retrieveEntitlements()

                    // collect suspends until the flow completes; the entitlements of a successful
                    // response decide the notifications and the next check.
                    entitlementFlow.collect { response ->
                        Log.d(TAG, "📦 Entitlements response: $response")
                        // Responses with any status other than SUCCESS are only logged.
                        if (response.status == ApiStatus.SUCCESS) subscriptionHandler.processSubscriptionData(response.data)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "❌ Failed to fetch entitlements", e)
                }
            })

        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to check Qonversion", e)
        }

        Log.d(TAG, "✅ === QONVERSION CHECK COMPLETED ===")
    }
    
    // === PRIVATE HELPERS ===
    
    /**
     * Kiểm tra xem có nên show renewal notification không
     */
    private fun shouldShowRenewal(): Boolean {
        // Example: countRenewable 4 with the flag false gives true. A count of 3 gives false. A
        // count of 5 gives false once the flag is true.
        val shouldShow = AppPreferences.countRenewable >= 4 && !AppPreferences.hasShowPushNotification

        Log.d(TAG, "🔍 Checking renewal notification condition:")
        Log.d(TAG, "  - Count Renewable: ${AppPreferences.countRenewable}")
        // The logged 4 is a literal, separate from the comparison above, so both must change
        // together.
        Log.d(TAG, "  - Max Count: 4")
        Log.d(TAG, "  - Has Show Push: ${AppPreferences.hasShowPushNotification}")
        Log.d(TAG, "  - Should Show: $shouldShow")

        return shouldShow
    }

    /**
     * Gửi notification nhắc gia hạn subscription
     */
    private fun sendRenewalNotification() {
        Log.d(TAG, "🔔 Sending renewal notification")
        val localNotificationManager = LocalNotificationManager(context)
        // After this send the flag below becomes true, which makes shouldShowRenewal return false
        // on later periodic runs.
        localNotificationManager.sendNotificationBasedWithPlan(NotificationPlan.RENEW)

        // Đánh dấu đã show notification
        AppPreferences.hasShowPushNotification = true

        Log.d(TAG, "✅ Renewal notification sent and flag updated")
    }
}
