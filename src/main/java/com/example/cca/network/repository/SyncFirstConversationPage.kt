package com.example.cca.network.repository

import android.util.Log
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ConversationModel

/**
 * Runs the same database sync for the first page. The returned Int comes from Log.i, not from the
 * number of synced rows.
 */
internal suspend fun ChatRepository.syncFirstConversationPage(pageData: ArrayList<ConversationModel>): Int {
    val synced = DBManager.syncConversationsFromApi(pageData)
    return Log.i(tag, "Synced $synced conversations to DB from page 1")
}
