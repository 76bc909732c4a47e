package com.example.cca.views.home

import androidx.compose.material3.DrawerValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow that filters only "Open" events from drawer state snapshot
 */
internal class DrawerOpenFlow(private val flow: Flow<DrawerValue>) : Flow<DrawerValue> {
    override suspend fun collect(collector: FlowCollector<DrawerValue>) {
        // Each collect wraps the caller's collector, so filtering applies per collection without
        // buffering.
        flow.collect(DrawerOpenFilter(collector))
    }
}
