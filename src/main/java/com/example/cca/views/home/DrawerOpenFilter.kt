/*
 * Wraps a collector and forwards only Open drawer values, dropping every other value.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerValue

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter wrapper that only passes through DrawerValue.Open events.
 */
internal class DrawerOpenFilter(private val collector: FlowCollector<DrawerValue>) : FlowCollector<DrawerValue> {
    override suspend fun emit(value: DrawerValue) {
        // Closed values end here without reaching the wrapped collector.
        if (value == DrawerValue.Open) {
            collector.emit(value)
        }
    }
}
