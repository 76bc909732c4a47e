/*
 * Closes the drawer and then opens registration, in that order.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

suspend fun closeDrawerAndGotoRegister(drawerState: DrawerState, activity: HomeNewActivity) {
    drawerState.close()
    activity.navigationManager.gotoRegister()
}
