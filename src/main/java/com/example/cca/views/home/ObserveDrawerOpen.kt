package com.example.cca.views.home

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.snapshotFlow

/**
 * Observes drawer state changes and tracks when drawer opens.
 * This helper function filters out Close events and only tracks Open events.
 */
suspend fun observeDrawerOpen(drawerState: DrawerState) {
    // snapshotFlow skips equal consecutive values, so one open is logged once.
    val flow = snapshotFlow { drawerState.currentValue }
    DrawerOpenFlow(flow).collect(DrawerOpenCollector)
}
