/*
 * Stores MessagesModel objects in the default Realm. Every method switches to Dispatchers.IO and
 * opens its own Realm instance, which `use` closes when the block ends. Writes run inside
 * executeTransaction. Reads return unmanaged copies, so callers can keep them after the instance
 * closes.
 */
package com.example.cca.repository

import com.example.cca.model.database_model.MessagesModel
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepositoryImpl : MessageRepository {

    private val realm: Realm = Realm.getDefaultInstance()

    override suspend fun getAllMessages(): List<MessagesModel> {
        return withContext(Dispatchers.IO) {
            // Returns a plain list of unmanaged copies read through the IO thread's own Realm
            // instance.
            Realm.getDefaultInstance().use { realm ->
                realm.copyFromRealm(realm.where(MessagesModel::class.java).findAll())
            }
        }
    }

    /**
     * Inserts the message, or overwrites the stored object that shares its primary key;
     * updateMessage performs this same write.
     */
    override suspend fun addMessage(message: MessagesModel) {
        withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use {
                it.executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(message)
                }
            }
        }
    }

    override suspend fun removeMessage(message: MessagesModel) {
        withContext(Dispatchers.IO) {
            // Fetches the managed object by id inside the transaction because only a managed
            // object can be deleted; when no object matches, nothing is removed.
            Realm.getDefaultInstance().use { it.executeTransaction { realm ->
                val managedMessage = realm
                    .where(MessagesModel::class.java)
                    .equalTo("id", message.id)
                    .findFirst()
                managedMessage?.deleteFromRealm()
            } }
        }
    }

    override suspend fun updateMessage(message: MessagesModel) {
        withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use {
                it.executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(message)
                }
            }
        }
    }

    /**
     * Returns null when no object has this id.
     */
    override suspend fun getMessageById(id: String): MessagesModel? {
        return withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use { realm ->
                realm.where(MessagesModel::class.java)
                    .equalTo("id", id)
                    .findFirst()
                    ?.let { realm.copyFromRealm(it) }
            }
        }
    }
}
