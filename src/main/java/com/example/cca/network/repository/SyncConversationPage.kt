package com.example.cca.network.repository

import android.util.Log
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ConversationModel

/**
 * Writes one page of API conversations to the database and returns the Int from Log.i, not the
 * synced count.
 */
internal suspend fun ChatRepository.syncConversationPage(pageData: ArrayList<ConversationModel>): Int {
    val synced = DBManager.syncConversationsFromApi(pageData)
    return Log.i(tag, "Synced $synced conversations to DB")
}
