/*
 * Keeps the conversation list for the conversations screen as LiveData and refills it from
 * DBManager. setupViewModel loads every conversation bot. deleteConversation reloads the full list
 * only when DBManager reports that the delete worked. searchConversations replaces the list with
 * the matching results.
 */
package com.example.cca.view_ver_2.conversations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.network.repository.BotService
import io.realm.RealmResults
import org.bson.types.ObjectId

class ConversationsNewViewModel: BaseViewModel() {
    private val tag = "ConversationsNewViewModel"
    private var botService: BotService? = null
    private val _conversations = MutableLiveData<List<ConversationBotModel>>()
    val conversations: LiveData<List<ConversationBotModel>> get() = _conversations
    fun setupViewModel(id: String) {
        botService = BotService(this)
        val results = DBManager.getAllConversationBots()
        _conversations.postValue(results)
    }
    fun deleteConversation(id: ObjectId) {
        val checked: Boolean = DBManager.deleteConversationBot(id)
        // If the delete fails, the list already posted stays as it is.
        if (checked) setupViewModel("")
    }
    fun searchConversations(query: String) {
        _conversations.postValue(listOf())
        val results = DBManager.getConversationsBySearchQuery(query)
        _conversations.postValue(results)
    }
}
