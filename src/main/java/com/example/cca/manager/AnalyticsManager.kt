package com.example.cca.manager

import android.os.Bundle

/** Analytics entry point for code outside the chat screens; events go through ChatAnalytics. */
object AnalyticsManager {
    fun logEvent(params: Bundle, name: String) {
        ChatAnalytics.send(name, params)
    }
}
