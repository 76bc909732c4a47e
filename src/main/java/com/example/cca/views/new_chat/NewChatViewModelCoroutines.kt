package com.example.cca.views.new_chat

import com.example.cca.network.repository.NetworkRepository

/**
 * Runs one council battle for the bots chosen in setupBattleMode and hands every streamed event to
 * the view model in arrival order. The repository reports failures as an Error event.
 */
internal suspend fun startBattleCoroutine(prompt: String, viewModel: NewChatViewModel) {
    NetworkRepository.getInstance().battle.startBattle(prompt, viewModel.battleBotIds).collect { event ->
        viewModel.handleBattleEvent(event)
    }
}

/**
 * Deletes the conversation on the server; the repository removes the stored copy once the server
 * answers, and the callback gets whether that succeeded.
 */
internal suspend fun NewChatViewModel.deleteConversationCoroutine(chatId: String, callback: (Boolean) -> Unit) {
    callback(NetworkRepository.getInstance().deleteConversation(chatId))
}
