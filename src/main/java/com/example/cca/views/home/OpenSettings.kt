/*
 * Closes the drawer, then hands the home activity to SettingsActivity.start to open settings.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

import com.example.cca.views.home.frgaments.settings.SettingsActivity

suspend fun openSettings(drawerState: DrawerState, activity: HomeNewActivity) {
    drawerState.close()
    SettingsActivity.start(activity)
}
