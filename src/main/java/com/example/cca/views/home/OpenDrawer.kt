/*
 * Suspends until the given drawer has finished opening.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

suspend fun openDrawer(drawerState: DrawerState) { drawerState.open() }
