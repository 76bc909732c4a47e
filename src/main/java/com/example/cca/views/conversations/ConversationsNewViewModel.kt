/*
 * Holds the conversation list for the conversations screen. The list is always read from the local
 * database through DBManager and posted to the conversations LiveData. setupViewModel loads the
 * database first, then starts collecting NetworkModule.conversationsSyncStatus, then starts an API
 * sync only if the user is logged in, no sync is running and the database is empty. Delete and
 * rename go through the API when the item has a chatId and the user is logged in, and through
 * DBManager alone otherwise. Each successful change ends with loadConversationsFromDB, so the
 * database is the only source of what the screen shows.
 */
package com.example.cca.views.conversations

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.modules.NetworkModule
import com.example.cca.network.repository.ConversationSyncStatus
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConversationsNewViewModel : BaseViewModel() {

    /**
     * Updated with postValue, so callbacks on any thread can change it.
     */
    private var _conversations = MutableLiveData<List<ConversationBotModel>>()
    val conversations: LiveData<List<ConversationBotModel>> get() = _conversations

    /**
     * True while an API delete or rename is in progress; both outcomes of those calls set it back
     * to false.
     */
    private var _isEdit = MutableLiveData<Boolean>()
    val isEdit: LiveData<Boolean> get() = _isEdit

    private val tag: String = "ConversationsNewViewModel"

    /**
     * The order matters: cached rows appear at once, the status observer is running before any
     * sync starts, and the first-login sync runs last.
     */
    fun setupViewModel() {
        loadConversationsFromDB()
        observeConversationsSyncStatus()
        syncOnFirstLoginIfNeeded()
    }

    private fun syncOnFirstLoginIfNeeded() {
        if (!User.hasLoggedIn()) return
        // Returns early when a sync is already running elsewhere, so a second one is not started.
        if (NetworkModule.conversationsSyncStatus.value is ConversationSyncStatus.Syncing) return

        // DB local rỗng -> sync trực tiếp từ API
        if (DBManager.getAllConversationBots().isEmpty()) {
            Log.d(tag, "syncOnFirstLoginIfNeeded: DB rỗng sau login, trigger sync trực tiếp")
            syncConversationsFromApi()
        } else {
            Log.d(tag, "syncOnFirstLoginIfNeeded: đã có data local, bỏ qua")
        }
    }

    /**
     * Gọi API sync conversations từ backend,
     * lấy danh sách conversations từ backend và sync với local DB
     */
    private fun syncConversationsFromApi() {
    // Loading is turned on first, and every exit path below turns it off again.
    setLoading(true)

    if (!User.hasLoggedIn()) {
        loadConversationsFromDB()
        setLoading(false)
        return
    }

    try {

        NetworkModule.chat.getConversations(viewModelScope,
            onSuccess = { dataList ->
                if (dataList != null) {
                    // Note: Don't force API data to replace cache when it's invalid
                    if (dataList.isEmpty()) {
                        Log.w(tag, "Invalid conversation data detected (empty IDs)")
                        loadConversationsFromDB()
                    } else {
                        // Update last sync timestamp (Unix seconds)
                        val nowSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                        AppPreferences.setTimestampLastSyncConversation(nowSec)

                        // Sync valid API data to local DB
                        val syncedCount = DBManager.syncConversationsFromApi(dataList)
                        Log.i(tag, "Synced $syncedCount new conversations to local DB from API")

                        // Reload conversations from DB for UI display
                        loadConversationsFromDB()
                    }
                } else {
                    Log.w(tag, "API returned null data")
                    // Load from local DB
                    loadConversationsFromDB()
                }
                setLoading(false)
            },
            onError = { error ->
                Log.e(tag, "Error syncing conversations: $error")
                setLoading(false)

                // Fallback to local data if API fails
                loadConversationsFromDB()
            },
            onMetadata = { nextPageUrl ->
                Log.d(tag, "Next page URL: $nextPageUrl")
            }
        )
    } catch (e: Exception) {
        // Covers only exceptions that getConversations throws before it returns. Failures reported
        // later go through onError, which falls back to the database in the same way.
        Log.e(tag, "Exception syncing conversations: ${e.message}", e)
        setLoading(false)
        loadConversationsFromDB()
    }
}

    /**
     * Load conversations from local database
     */
    fun loadConversationsFromDB() {
        // Reads every stored conversation, including ones that have no chatId yet, and posts the
        // whole list.
        val allConversations = DBManager.getAllConversationBots()

        allConversations.forEach {
            android.util.Log.e("loadConversationsFromDB", "chat id each : ${it.chatId}")
        }

        // No filtering - show all conversations including those without chatId yet
        _conversations.postValue(allConversations)
    }

    /**
     * Set both by the API sync and by the sync-status observer, so either one can change it.
     */
    val isLoadingApi = MutableLiveData<Boolean>()

    internal fun setLoading(value: Boolean) {
        isLoadingApi.postValue(value)
    }

    fun searchConversations(query: String) {
        // Replaces the displayed list with the search results until something calls
        // loadConversationsFromDB again.
        val filteredList = DBManager.getConversationsBySearchQuery(query)
        _conversations.postValue(filteredList)
    }

    /**
     * failed is called when a deletion reports failure; the branch for an empty chatId never calls
     * it.
     */
    fun deleteConversation(item: ConversationBotModel, failed: () -> Unit = {} ) {
        // Check if conversation has chatId from API
        if (item.chatId.isEmpty()) {
            // Conversation hasn't been synced with API yet, only delete locally
            Log.w(tag, "Cannot delete conversation with empty chatId")
            // A row with no chatId is deleted only locally, and isEdit is left unchanged.
            val isSuccess = DBManager.deleteConversationBotWithOutChatId(item)
            if (isSuccess == true) {
                loadConversationsFromDB()
            }
            return
        }
        _isEdit.postValue(true)

        // When logged in, no local delete happens here; on success the callback only reloads the
        // database.
        if (User.hasLoggedIn()) {
            // Call API to delete conversation
            NetworkModule.chat.deleteConversation(
                viewModelScope,
                item.chatId,
                { success ->
                    _isEdit.postValue(false)
                    if (success) {
                        // Reload conversations from DB to reflect changes from API
                        loadConversationsFromDB()
                    } else {
                        Log.e(tag, "Failed to delete conversation: ${item.chatId}")
                        failed()
                    }
                }
            )
            return
        }
        _isEdit.postValue(false)
        // When not logged in, the row is deleted only from the local database.
        val isSuccess = DBManager.deleteConversationBotWithOutChatId(item)
        if (isSuccess == true) {
            loadConversationsFromDB()
        } else {
            failed()
        }
    }

    /**
     * Rename a conversation
     * Calls API to save to server, then updates the conversation name in local DB
     */
    fun renameConversation(item: ConversationBotModel, newName: String, failed: () -> Unit = {} ) {
        // An empty chatId or a blank name takes the local-only path; failed is not called from
        // this path.
        if (item.chatId.isEmpty() || newName.isBlank()) {
            val isSuccess = DBManager.renameConversationBot(item, newName.trim())
            if (isSuccess) {
                loadConversationsFromDB()
            } else {
                Log.e(tag, "Failed to rename conversation in DB: ${item.chatId}")
            }
            Log.w(tag, "Invalid rename params: chatId=${item.chatId}, newName=$newName")
            return
        }

        if (User.hasLoggedIn()) {
            // Update conversation name
            _isEdit.postValue(true)
            NetworkModule.chat.updateConversation(
                viewModelScope,
                item.chatId,
                newName.trim(),
                onSuccess = {
                    _isEdit.postValue(false)
                    // Success: reload from database to ensure consistency
                    val isSuccess = DBManager.renameConversationBot(item, newName.trim())
                    if (isSuccess) {
                        loadConversationsFromDB()
                    } else {
                        Log.e(tag, "Failed to rename conversation in DB: ${item.chatId}")
                    }
                },
                onError = { error ->
                    _isEdit.postValue(false)
                    // Failure: log error
                    Log.e(tag, "Error renaming conversation: $error")
                    failed()
                }
            )
            return
        }
        // When not logged in, the rename is applied only to the local database.
        val isSuccess = DBManager.renameConversationBot(item, newName.trim())
        if (isSuccess) {
            loadConversationsFromDB()
        } else {
            Log.e(tag, "Failed to rename conversation in DB: ${item.chatId}")
        }
    }

    /**
     * Refresh conversations from API
     */
    fun refreshConversations() {
        syncConversationsFromApi()
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun observeConversationsSyncStatus() {
        // collectLatest cancels handling of a status once a newer status arrives. isLoadingApi
        // follows whether the status is Syncing, and every status that is not Syncing reloads the
        // database, so a sync finished by any caller refreshes the list.
        viewModelScope.launch {
            NetworkModule.conversationsSyncStatus
                .collectLatest { status ->
                    setLoading(status is ConversationSyncStatus.Syncing)
                    if (status !is ConversationSyncStatus.Syncing) {
                        loadConversationsFromDB()
                    }
                }
        }
    }
}
