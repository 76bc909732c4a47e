package com.example.cca.views.home

import androidx.compose.material3.DrawerState

import com.example.cca.views.new_chat.gen_image_template.GenImageTemplateListActivity

/**
 * Closes the drawer, then opens the image template list.
 */
suspend fun closeDrawerAndOpenGenImageTemplates(drawerState: DrawerState, activity: HomeNewActivity) {
    // If this coroutine is cancelled during close, the template list never opens.
    drawerState.close()
    GenImageTemplateListActivity.start(activity)
}
