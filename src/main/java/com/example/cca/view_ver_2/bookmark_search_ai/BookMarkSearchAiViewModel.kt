/*
 * Holds a cached list of search-AI records, filtered by the bookmark flag passed to setup, and
 * publishes it through LiveData. setup must run before the other methods: it stores the flag,
 * reloads the list from DBManager and posts it. Bookmark toggles and bulk deletes write to the
 * database and then call setup again. A single delete edits the cached list in place and posts it
 * only if the database delete reports success.
 */
package com.example.cca.view_ver_2.bookmark_search_ai

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.cca.common.BaseViewModel
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.SearchAiModel

import org.bson.types.ObjectId

class BookMarkSearchAiViewModel : BaseViewModel() {
    private val tag = "BookMarkSearchAiViewModel"
    private var hasBookmark: Boolean = false
    private val _conversations = MutableLiveData<List<SearchAiModel>>()
    val conversations: LiveData<List<SearchAiModel>> get() = _conversations
    private var conversationBots: ArrayList<SearchAiModel> = arrayListOf()

    fun setup(hasBookmark: Boolean) {
        this.hasBookmark = hasBookmark
        conversationBots = DBManager.getAllSearchAiModel(hasBookmark).toCollection(arrayListOf<SearchAiModel>())
        _conversations.postValue(conversationBots)
    }

    fun updateBookmark(item: SearchAiModel) {
        DBManager.updateBookmarkInSearchAiModel(item.id)
        setup(hasBookmark)


    }

    fun deleteAllSearchAi() {
        if (conversationBots.isNotEmpty()) {
            ChatAnalytics.deleteAllSearchAi(hasBookmark)
            // The stored flag goes to the database layer as 1 when true and 0 when false.
            DBManager.deleteAllSearchAiModel(if (hasBookmark) 1 else 0)
            setup(hasBookmark)
         }

    }

    fun deleteConversation(id: ObjectId) {
        // first throws NoSuchElementException if the id is not in the cached list, so the id must
        // come from a row this view model posted.
        val deleteConversatio = conversationBots.first { it.id == id }
        conversationBots.remove(deleteConversatio)
        val delete = DBManager.deleteItemSearchAiModel(id, if (hasBookmark) 1 else 0)
        if (delete) {
            _conversations.postValue(conversationBots)
        }
    }



}
