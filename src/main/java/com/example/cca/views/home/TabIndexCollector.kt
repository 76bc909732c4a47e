package com.example.cca.views.home

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector to handle tab index changes
 */
internal class TabIndexCollector(
    private val activity: HomeNewActivity
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Check if tab changed while listening, stop listening if needed
        if (activity.speechRecognizerManager != null && activity.speechRecognizerManager?.ismIsListening() == true) {
            activity.speechRecognizerManager?.stopListening(true)
            activity.speechRecognizerManager?.destroy()
            // Nulling the field after destroy keeps later emissions from stopping or destroying
            // the same manager again.
            activity.speechRecognizerManager = null

            // Mark speech as closed
            activity.viewModel.setHasSpeechClosed(true)

        }

        // Validate tab index
        if (value >= 0 && value < activity.tabTags.size) {
            activity.switchTab(value)
        } else {
            Log.w(activity.tag, "⚠️ Invalid tab index: $value, max: ${activity.tabTags.size}")
            // Out-of-range indexes, negatives included, reset the current tab to 0 instead of
            // calling switchTab.
            activity.viewModel.setCurrentTab(0)
        }
    }
}
