/*
 * Backfills local gallery records for assistant messages whose image path is a remote http URL.
 * doWork first reads Realm and collects one BackfillItem per message that lacks a local file on
 * disk, and closes that Realm before any download starts. It then downloads each image through the
 * repository from ServiceLocator and opens a fresh Realm for each saved file to write it through
 * ImagePathTransaction. A failed download skips only that item; any other exception fails the
 * whole run.
 */
package com.example.cca.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.example.cca.manager.ImagePathTransaction
import com.example.cca.manager.RealmConfigHolder
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.GeneratedImageModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.network.api.NetworkClient
import com.example.cca.views.library.PromptUtils
import di.ServiceLocator
import io.realm.Realm
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GalleryBackfillWorker(
    context: Context, params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val logTag = "GalleryBackfillWorker"

    /**
     * Realm queries, downloads and file checks all block, so the whole job runs on the IO
     * dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Step 1: Collect required data from Realm
            val items = collectBackfillItems()
            if (items.isEmpty()) {
                return@withContext Result.success()
            }

            // Step 2: Download from server
            val client = NetworkClient
            val repository = ServiceLocator.getInstance().imageRepository

            for (item in items) {
                // A download error becomes an empty path, so one bad image does not fail the run.
                // Nothing is written for it, so the next run collects it again.
                val localPath = try {
                    repository.downloadImage(item.imagePath)
                } catch (e: Exception) {
                    ""
                }
                // A returned path is used only if the file really exists.
                if (localPath.isEmpty() || !File(localPath).exists()) continue

                // Step 3: Write result to Realm
                writeToRealm(item, localPath)
            }

            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    /**
     * Holds plain strings copied out of managed Realm objects, so items stay usable after the
     * collecting Realm is closed.
     */
    internal data class BackfillItem(
        val messageId: String, val imagePath: String, val prompt: String,
        val botName: String, val botId: String, val botServerId: String, val service: String
    )

    private fun collectBackfillItems(): List<BackfillItem> {
        val items = mutableListOf<BackfillItem>()
        /**
         * The query matches only assistant messages whose imagePath begins with "http".
         */
        Realm.getInstance(RealmConfigHolder.realmConfiguration).use { realm ->
            val messages = realm.where(MessagesModel::class.java)
                .equalTo(MessagesModel::role.name, "assistant")
                .beginsWith(MessagesModel::imagePath.name, "http").findAll()

            for (msg in messages) {
                // The hex form of the message id is the key that GeneratedImageModel records use.
                val msgId = msg.id.toHexString()
                val existing = realm.where(GeneratedImageModel::class.java)
                    .equalTo(GeneratedImageModel::messageId.name, msgId).findFirst()
                // A record with an empty path, or whose file was deleted, does not count, so its
                // image is downloaded again.
                if (existing != null && existing.localPath.isNotEmpty() && File(existing.localPath).exists()) continue

                // Find the chat that holds this message to get its metadata
                val chat = realm.where(ConversationBotModel::class.java)
                    .equalTo("${ConversationBotModel::listMessages.name}.${MessagesModel::id.name}", msg.id)
                    .findFirst()

                // Prompt from the revised prompt, or else from the preceding user message
                var p = PromptUtils.normalizePrompt(PromptUtils.extractPrompt(msg.revisePrompt))
                // All four values stay empty strings when no chat holds the message.
                val bId: String; val bBId: String; val bName: String; val bSvc: String

                if (chat != null) {
                    bId = chat.id.toHexString(); bBId = chat.chatId
                    bSvc = chat.service; bName = if (chat.name.isNotEmpty()) chat.name else ""
                    val isSmAgent = chat.service == "sm-agent"
                    // The prompt is taken from the preceding user message if it is empty or
                    // contains a URL, and always for "sm-agent" chats.
                    if (p.isEmpty() || p.contains("http") || isSmAgent) {
                        val idx = chat.listMessages.indexOf(msg)
                        // Walks backwards from the message before this one and stops at the first
                        // user message. For idx 4 it checks 3, 2, 1, 0. If indexOf returns -1, the
                        // range is empty and p is kept.
                        for (i in (idx-1) downTo 0) {
                            val m = chat.listMessages.get(i) ?: continue
                            if (m.role == "user") { p = PromptUtils.normalizePrompt(PromptUtils.extractPrompt(m.content)); break }
                        }
                    }
                } else { bId = ""; bBId = ""; bName = ""; bSvc = "" }
                // chat.chatId goes into botServerId and the chat's own id goes into botId.
                items.add(BackfillItem(msgId, msg.imagePath, p, bName, bId, bBId, bSvc))
            }
        }
        return items
    }

    private fun writeToRealm(item: BackfillItem, localPath: String) {
        // Each write opens its own short-lived Realm, and executeTransaction commits the
        // transaction or cancels it if it throws.
        Realm.getInstance(RealmConfigHolder.realmConfiguration).use { realm ->
            realm.executeTransaction(ImagePathTransaction(3, item, localPath))
        }
    }
}
