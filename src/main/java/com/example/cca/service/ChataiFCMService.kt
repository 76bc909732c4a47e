/*
 * Receives Firebase Cloud Messaging callbacks. onNewToken stores each refreshed registration token
 * in AppPreferences.fcmToken. onMessageReceived handles data messages whose type is
 * credit_purchase_completed by passing their image_credit value to User.setImageCredit.
 */
package com.example.cca.service

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.toJson
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ChataiFCMService : FirebaseMessagingService() {
    private val TAG = "ChataiFCMService"

    companion object {
        private const val TYPE_CREDIT_PURCHASE_COMPLETED = "credit_purchase_completed"
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "FCM token refreshed")
        AppPreferences.fcmToken = token
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d(TAG, "FCM message received, data: ${message.data.toJson()}")

        if (message.data["type"] == TYPE_CREDIT_PURCHASE_COMPLETED) {
            // A missing or non-numeric image_credit becomes 0, and the guard below skips 0 and
            // negative values, so only a positive count reaches User.setImageCredit.
            val imageCredit = message.data["image_credit"]?.toIntOrNull() ?: 0
            if (imageCredit > 0) {
                User.setImageCredit(imageCredit)
                Log.d(TAG, "Credits synced from server: $imageCredit (total: ${AppPreferences.genImageCredits})")
            }
        }
    }
}
