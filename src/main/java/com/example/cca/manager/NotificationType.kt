package com.example.cca.manager

/** The notification channel a local notification goes to. */
enum class NotificationType {
    GENERAL,
    REMINDER,
    ALERT
}
