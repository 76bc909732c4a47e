package com.example.cca.manager

/** Which local notification to send about the subscription. */
enum class NotificationPlan {
    SEVEN_HOURS,
    RENEW,
    TRIAL,
    CANCEL
}
