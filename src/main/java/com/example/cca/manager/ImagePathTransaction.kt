package com.example.cca.manager

import com.example.cca.model.database_model.GeneratedImageModel
import com.example.cca.worker.GalleryBackfillWorker
import io.realm.Realm
import org.bson.types.ObjectId

/**
 * Records a gallery image that GalleryBackfillWorker downloaded: the GeneratedImageModel of the message is updated,
 * or made when there is none, with the local file and the prompt, bot and chat the image came from. A stored prompt
 * is only replaced by a non-empty one. The caller's first argument selects nothing: this transaction has one body.
 */
internal class ImagePathTransaction(
    private val variant: Int,
    private val item: GalleryBackfillWorker.BackfillItem,
    private val localPath: String
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        val record = realm.where(GeneratedImageModel::class.java)
            .equalTo("messageId", item.messageId)
            .findFirst()
            ?: realm.createObject(GeneratedImageModel::class.java, ObjectId())
        record.messageId = item.messageId
        record.localPath = localPath
        if (item.prompt.isNotEmpty()) record.prompt = item.prompt
        record.botName = item.botName
        record.conversationBotId = item.botId
        record.chatId = item.botServerId
        record.service = item.service
    }
}
