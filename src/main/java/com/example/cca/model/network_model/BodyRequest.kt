/*
 * Builds ChatCompletionChunk values for fixed stream states: done, failure, a completion model and
 * a newly created chat.
 */
package com.example.cca.model.network_model

/**
 * One shared instance, so every caller gets the same object.
 */
val chatCompletionChunkDone = ChatCompletionChunk("", 999, "done", "done", null)

fun chatCompletionChunkFailed(error: ErrorStreamChatModel?) = ChatCompletionChunk("", 404, "failed", "error", error)

fun chatCompletionChunkModel(chatCompletionModel: ChatCompletionModel?) = ChatCompletionChunk("", 200, "model", "model", null, chatCompletionModel)

fun chatCompletionChunkCreatedChat(newChat: NewChatModel?) = ChatCompletionChunk("", 909, "model", "model", null, null, newChat)
