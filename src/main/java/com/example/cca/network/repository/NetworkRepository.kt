/*
 * Acts as the process-wide entry point for network work, holding domain repositories for users,
 * bots, chats, system settings, TTS files and battles, and forwarding most calls to them
 * unchanged. It owns one IO coroutine scope, shared with the user repository, in which background
 * work such as conversation sync runs, and it publishes that sync's state through
 * conversationsSyncStatus. Logout ties the pieces together in order: the user repository logs out,
 * in-flight coroutines and optimizer requests are cancelled, and the sync state returns to Idle.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.ErrorModel
import com.example.cca.model.network_model.RetrieveEntitlementsModel
import com.example.cca.model.network_model.ServiceModel
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.Resource
import com.example.cca.network.operations.BotOperation
import com.example.cca.network.operations.ChatOperation
import com.example.cca.network.operations.SystemOperation
import com.example.cca.network.operations.UserOperation
import com.example.cca.network.optimization.ConnectionOptimizer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Main repository class that coordinates all network operations
 */
class NetworkRepository private constructor() {

    companion object {
        /**
         * Renames the Java getter to sharedInstance(); it would otherwise be getInstance() and
         * clash with the function below. Both return the same lazily created instance, built once
         * under lazy's default synchronization.
         */
        @get:JvmName("sharedInstance")
        val instance: NetworkRepository by lazy { NetworkRepository() }

        fun getInstance(): NetworkRepository = instance
    }

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope; uncaught
     * failures are logged by the handler instead.
     */
    private val repositoryScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            Log.e("NetworkRepository", "Coroutine exception: ${throwable.message}", throwable)
        }
    )
    /**
     * Used here only to clear its tracked requests in clearOngoingRequests.
     */
    private val connectionOptimizer = ConnectionOptimizer

    // Sub-repositories for different domains
    val user = UserRepository(repositoryScope)
    val bot = BotRepository()
    val chat = ChatRepository()
    /**
     * Must stay below user: property initializers run top to bottom, so moving it up would pass a
     * user that is still null.
     */
    val system = SystemRepository(user)
    val file = FileHelper()
    val battle = BattleRepository()
    /**
     * Written only by resumeConversationsSyncIfNeeded and resetConversationsSyncStatus; observers
     * get the read-only view below.
     */
    private val _conversationsSyncStatus = MutableStateFlow<ConversationSyncStatus>(ConversationSyncStatus.Idle)
    val conversationsSyncStatus: StateFlow<ConversationSyncStatus> = _conversationsSyncStatus.asStateFlow()

    // ==================== USER OPERATIONS ====================

    /**
     * Get user information from server
     */
    fun getUserInfo(): Flow<BaseResource<DataUserModel>> = user.getUserInfo()

    /**
     * The same user information as a Resource; source says why it is asked and names a failure.
     */
    fun getListUser(source: String): Flow<Resource<DataUserModel>> = user.getUserInfo().map { result ->
        when (result.status) {
            ApiStatus.LOADING -> Resource.Loading()
            ApiStatus.SUCCESS -> Resource.Success(result.data)
            // Prefers the nested error message and falls back to the resource's own message:
            // source "home" with error message "timeout" gives "home: timeout"; if both are null
            // the text ends in "null".
            ApiStatus.ERROR -> Resource.Error("$source: ${result.error?.message ?: result.message}")
        }
    }

    // ==================== SYSTEM OPERATIONS ====================

    /**
     * Check subscription status
     */
    fun checkStatusSubscription(isVip: Int): Flow<BaseResource<DataUserModel>> =
        system.checkStatusSubscription(isVip)

    /**
     * Retrieve user entitlements
     */
    fun retrieveEntitlements(): Flow<BaseResource<ArrayList<RetrieveEntitlementsModel>>> =
        system.retrieveEntitlements()

    /**
     * Get default service configuration
     */
    fun getDefaultService(): Flow<BaseResource<ServiceModel>> =
        system.getDefaultService()

    /**
     * Handle token expiration
     */
    suspend fun tokenExpired(errorModel: ErrorModel?, callback: (Boolean, String) -> Unit) {
        user.tokenExpired(errorModel, callback)
    }

    /**
     * Handle device identifier operations
     */
    suspend fun identifier(callback: (Boolean) -> Unit) {
        user.identifierWithCallback(callback)
    }

    /**
     * Handle user information retrieval
     */
    suspend fun handleGetUserInfo(callback: (Boolean) -> Unit) {
        user.handleGetUserInfo(callback)
    }

    /**
     * Handle logout operations
     */
    fun handleLogout() {
        // Reset comes last because a sync coroutine cancelled by clearOngoingRequests rethrows
        // without touching the status, which would otherwise stay at its last value, such as
        // Syncing.
        user.handleLogout()
        clearOngoingRequests()
        resetConversationsSyncStatus()
    }

    /**
     * Delete conversation
     */
    suspend fun deleteConversation(chatId: String): Boolean = chat.deleteConversation(chatId)

    // ==================== CHAT OPERATIONS ====================

    /**
     * Stream chat completion
     */
    fun streamChat(
        message: String,
        filePath: String? = null,
        toolType: String,
        service: String,
        model: String,
        chatId: String,
        botID: String,
        preset: String? = null,
        tattooStyle: String? = null,
        tattooPalette: String? = null,
        tattooPosition: String? = null,
        logoColor: String? = null
    ): Flow<ChatCompletionChunk> {
        // Arguments go by name so the long run of String parameters cannot be shifted into the
        // wrong slots.
        return chat.streamChat(
            message = message,
            filePath = filePath,
            toolType = toolType,
            service = service,
            model = model,
            chatId = chatId,
            botID = botID,
            preset = preset,
            tattooStyle = tattooStyle,
            tattooPalette = tattooPalette,
            tattooPosition = tattooPosition,
            logoColor = logoColor,
        )
    }

    // ==================== FILE OPERATIONS ====================

    /**
     * Download file from URL
     */
    suspend fun downloadFile(url: String): Response<ResponseBody> = system.downloadFile(url)

    /**
     * Convert text to speech audio file
     */
    suspend fun getTTSAI(content: String): String = file.getTTSAI(content)

    /**
     * Generic user operation handler
     */
    fun <T> userOperation(operation: UserOperation): Flow<BaseResource<T>> =
        user.userOperation(operation)

    /**
     * Generic bot operation handler
     */
    fun <T> botOperation(operation: BotOperation): Flow<BaseResource<T>> =
        bot.botOperation(operation)

    /**
     * Generic chat operation handler
     */
    fun <T> chatOperation(operation: ChatOperation): Flow<BaseResource<T>> =
        chat.chatOperation(operation)

    /**
     * Generic system operation handler
     */
    fun <T> systemOperation(operation: SystemOperation): Flow<BaseResource<T>> =
        system.systemOperation(operation)

    /**
     * Cancel ongoing requests
     */
    fun clearOngoingRequests() {
        // Cancel all ongoing coroutines
        val supervisor = repositoryScope.coroutineContext[Job]
        // Cancels only the children, not the SupervisorJob itself, so the scope stays active and
        // later launches, such as a new sync, still run.
        supervisor?.children?.forEach { child ->
            child.cancel()
        }
        connectionOptimizer.clearOngoingRequests()
    }

    /**
     * Returns whether a sync was started, not whether it succeeded; false means no logged-in user
     * and leaves the status unchanged.
     */
    fun resumeConversationsSyncIfNeeded(): Boolean {
        if (!User.hasLoggedIn()) return false
        
        // Set before launching so observers see Syncing at once, before the coroutine is scheduled
        // on the IO dispatcher.
        _conversationsSyncStatus.value = ConversationSyncStatus.Syncing
        
        repositoryScope.launch {
            try {
                // Each emission is mirrored into the status, so the last one decides the final
                // state: Loading then Success ends in Completed.
                chat.getAllConversations().collect { result ->
                    when (result) {
                        is BaseResource.Loading -> {
                            _conversationsSyncStatus.value = ConversationSyncStatus.Syncing
                        }
                        is BaseResource.Success -> {
                            _conversationsSyncStatus.value = ConversationSyncStatus.Completed
                        }
                        is BaseResource.Error -> {
                            // An error without a message is published as Error with an empty
                            // string.
                            _conversationsSyncStatus.value = ConversationSyncStatus.Error(result.error?.message ?: "")
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation, for example from clearOngoingRequests, ends the
                // coroutine quietly instead of being reported as a sync Error.
                throw e
            } catch (e: Exception) {
                Log.e("NetworkRepository", "Background resume exception: ${e.message}", e)
                
                // Exceptions thrown by the flow itself, rather than emitted as BaseResource.Error,
                // also end in Error, with "Unknown error" when the exception has no message.
                _conversationsSyncStatus.value = ConversationSyncStatus.Error(e.message ?: "Unknown error")
            }
        }
        
        return true
    }
    
    fun resetConversationsSyncStatus() {
        // Idle is also the starting value, so after a reset observers cannot tell it apart from no
        // sync having run.
        _conversationsSyncStatus.value = ConversationSyncStatus.Idle
    }
}
