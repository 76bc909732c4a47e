/*
 * Turns a ChatOperation into one Flow of BaseResource values. Loading is emitted first, then the
 * matching repository call is collected and each of its values is re-emitted under T. Exceptions
 * thrown anywhere in the block, including inside the inner collects, become an error resource
 * through networkHandler.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.network.operations.ChatOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * The casts are unchecked because T is erased, so the caller must choose the T that the selected
 * operation's call actually produces.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ChatRepository.chatOperation(
    operation: ChatOperation
): Flow<BaseResource<T>> = flow {
    emit(BaseResource.Loading())

        when (operation) {
            is ChatOperation.SendMessage -> {
                // A null files list stays null and an empty one becomes emptyList(). The chat and
                // bot ids are sent as strings.
                chatCompletions(
                    operation.message,
                    operation.files?.let { file -> file.ifEmpty { emptyList() } },
                    operation.maskPath,
                    operation.type,
                    operation.toolType.value,
                    operation.chatId.toString(),
                    operation.botId.toString(),
                    operation.isStream,
                    operation.service,
                    operation.model
                ).collect {
                    emit(it as BaseResource<T>)
                }
            }
            is ChatOperation.GetConversations -> {
                getConversations().collect {
                    emit(it as BaseResource<T>)
                }
            }
            is ChatOperation.GetConversationDetail -> {
                getConversationDetail(operation.chatId).collect {
                    emit(it as BaseResource<T>)
                }
            }
            is ChatOperation.UpdateConversation -> {
                updateConversation(
                    operation.title,
                    operation.chatId

                ).collect {
                    emit(it as BaseResource<T>)
                }
            }
        }
}.catch { e ->
    if (e !is Exception) throw e
    // Only Exceptions get here; any other Throwable is rethrown just above and leaves the flow.
    val errorResource = networkHandler.handleException<T>(e)
    emit(errorResource)
}
