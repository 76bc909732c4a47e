/*
 * Closes the drawer, then switches the view model back to tab 0.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

suspend fun closeDrawerAndResetTab(drawerState: DrawerState, activity: HomeNewActivity) {
    drawerState.close()
    activity.viewModel.setCurrentTab(0)
}
