/*
 * Extension that ends streaming by delegating to handleFinishStreamingMessage.
 */
package com.example.cca.views.new_chat

internal fun NewChatViewModel.finishStreamingAfterChat() {
    handleFinishStreamingMessage()
}
