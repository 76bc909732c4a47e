/*
 * Closes the drawer, then shows the what's-new bottom sheet.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

import com.example.cca.views.home.frgaments.chat.WhatsNewBottomSheet

suspend fun showWhatsNew(drawerState: DrawerState, activity: HomeNewActivity) {

    drawerState.close()
        val fm = activity.supportFragmentManager
        // Showing is skipped when a fragment with this tag is already in the manager, so no second
        // sheet is added.
        if (fm.findFragmentByTag("WhatsNewBottomSheet") == null) {
            WhatsNewBottomSheet().show(fm, "WhatsNewBottomSheet")
        }

}
