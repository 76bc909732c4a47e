/*
 * Loads conversations from DBManager and publishes them through LiveData, and every delete or
 * rename reloads the full list.
 */
package com.example.cca.views.Conversation

import androidx.lifecycle.MutableLiveData
import com.example.cca.manager.DBManager
import com.example.cca.model.V2.ConversationModel
import com.example.cca.common.BaseViewModel

class ConversationViewModel : BaseViewModel() {
    var conversations = MutableLiveData<ArrayList<ConversationModel>>()

    fun deleteConversation(id: Long) {
        if (DBManager.deleteConversation(id)) {
            setupViewModel()
        }
    }

    fun editTitleConversation(newTitle: String, id: Long) {
        DBManager.renameConversation(newTitle, id)
        setupViewModel()
    }

    fun setupViewModel() {
        // Keeps only conversations whose inner conversations collection has more than one entry,
        // so one with size 1 is hidden.
        val data = DBManager.allConversations.filter { it.conversations.size > 1 }

        conversations.value = ArrayList(data)
    }
}
