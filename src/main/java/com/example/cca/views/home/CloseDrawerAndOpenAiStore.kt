/*
 * Waits for the drawer to close, then starts the AI store from the activity.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

import com.example.cca.views.home.frgaments.ai_store.AiStoreActivity

suspend fun closeDrawerAndOpenAiStore(drawerState: DrawerState, activity: HomeNewActivity) {
    drawerState.close()
    AiStoreActivity.start(activity)
}
