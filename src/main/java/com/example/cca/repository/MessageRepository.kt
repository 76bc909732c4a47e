/*
 * Declares suspending add, remove, update and read operations on MessagesModel records, with a
 * lookup by string id that may return null.
 */
package com.example.cca.repository

import com.example.cca.model.database_model.MessagesModel

interface MessageRepository {
    suspend fun getAllMessages(): List<MessagesModel>
    suspend fun addMessage(message: MessagesModel)
    suspend fun removeMessage(message: MessagesModel)
    suspend fun updateMessage(message: MessagesModel)
    suspend fun getMessageById(id: String): MessagesModel?
}
