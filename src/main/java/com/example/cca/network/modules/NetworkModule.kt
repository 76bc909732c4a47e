/*
 * Serves as one shared entry point to the network layer. It lazily builds a single instance of
 * each feature module on first access and forwards logout, request clearing and conversation-sync
 * calls straight to the NetworkRepository singleton. sessionExpiredEvent is one LiveData shared by
 * every observer.
 */
package com.example.cca.network.modules

import androidx.lifecycle.MutableLiveData
import com.example.cca.network.repository.ConversationSyncStatus
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.flow.StateFlow

object NetworkModule {

    /**
     * Kotlin's lazy uses synchronized initialization by default, so concurrent first reads still
     * create only one module.
     */
    val user: UserNetworkModule by lazy { UserNetworkModule() }

    val bot: BotNetworkModule by lazy { BotNetworkModule() }

    val chat: ChatNetworkModule by lazy { ChatNetworkModule() }

    val system: SystemNetworkModule by lazy { SystemNetworkModule() }

    val battle: BattleNetworkModule by lazy { BattleNetworkModule() }

    // Event for session expiration
    val sessionExpiredEvent: MutableLiveData<String> = MutableLiveData()

    fun handleLogout() {
        NetworkRepository.getInstance().handleLogout()
    }

    fun clearOngoingRequests() {
        NetworkRepository.getInstance().clearOngoingRequests()
    }

    /**
     * It returns whatever the repository reports and adds no logic of its own.
     */
    fun resumeConversationsSyncIfNeeded(): Boolean {
        return NetworkRepository.getInstance().resumeConversationsSyncIfNeeded()
    }

    val conversationsSyncStatus: StateFlow<ConversationSyncStatus>
        get() = NetworkRepository.getInstance().conversationsSyncStatus
}
