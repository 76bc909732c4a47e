package com.example.cca.views.home

import androidx.compose.material3.DrawerValue

import com.example.cca.manager.ChatAnalytics

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector to track when drawer opens for analytics.
 */
internal object DrawerOpenCollector : FlowCollector<DrawerValue> {
    /**
     * Ignores the value, so every emission counts as an open; DrawerOpenFilter drops Close.
     */
    override suspend fun emit(value: DrawerValue) {
        ChatAnalytics.drawerOpen()
    }
}
