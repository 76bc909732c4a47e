/*
 * Closes the navigation drawer and waits for it to finish, then opens a chat for the given bot
 * conversation.
 */
package com.example.cca.views.home

import androidx.compose.material3.DrawerState

import com.example.cca.model.database_model.ConversationBotModel

suspend fun openConversation(
    drawerState: DrawerState,
    activity: HomeNewActivity,
    conv: ConversationBotModel
) {

    drawerState.close()
        conv.let {
            // The conversation id is passed on as its hex string form.
            val convId = it.id.toHexString()
            activity.gotoNewChatFromHome(
                botConversationId = convId
            )
        }

}
