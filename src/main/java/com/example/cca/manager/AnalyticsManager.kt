package com.example.cca.manager

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/** Analytics entry point for code outside the chat screens: logs the event to Firebase Analytics. */
object AnalyticsManager {
    fun logEvent(params: Bundle, name: String) {
        Firebase.analytics.logEvent(name, params)
    }
}
