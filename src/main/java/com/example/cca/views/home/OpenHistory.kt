/*
 * Closes the drawer first, then navigates to the history screen.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

suspend fun openHistory(drawerState: DrawerState, activity: HomeNewActivity) {

drawerState.close()
activity.navigationManager.gotoHistory()
}
