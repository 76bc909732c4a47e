/*
 * Closes the drawer and waits for it, then navigates to the profile screen.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

suspend fun openProfile(drawerState: DrawerState, activity: HomeNewActivity) {
    drawerState.close()
    activity.navigationManager.gotoProfile()
}
