/*
 * Builds the library list by collecting image paths from four places: the app's gen_image_ai
 * folder, stored GeneratedImageModel paths, the public DCIM/ChatAI folder, and, on Android Q and
 * later, MediaStore rows under DCIM/ChatAI. Only files that still exist are kept, newest first.
 * Each path is then matched against MessagesModel, ConversationBotModel and GeneratedImageModel to
 * work out its prompt and metadata. Images whose prompt was found but not yet stored get a
 * GeneratedImageModel written back in one transaction. The finished list is published to the view
 * model's UI state on the main thread.
 */
package com.example.cca.views.library

import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.example.cca.manager.RealmConfigHolder
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.GeneratedImageModel
import com.example.cca.model.database_model.MessagesModel
import io.realm.Realm
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.bson.types.ObjectId

suspend fun loadImages(context: Context, viewModel: MyLibraryViewModel) {
    val fileImages = mutableSetOf<String>() // Use a Set to avoid duplicates

    val internalDir = File(context.filesDir, "gen_image_ai")
    if (internalDir.exists() && internalDir.isDirectory) {
        // Extensions are compared in lower case, so "A.PNG" counts; a null from listFiles adds
        // nothing.
        internalDir.listFiles()?.filter { file ->
            file.extension.lowercase() in listOf("jpg", "jpeg", "png", "webp")
        }?.forEach { fileImages.add(it.absolutePath) }
    }

    val realmForInternal = Realm.getInstance(RealmConfigHolder.realmConfiguration)
    try {
        // Every non-empty stored path is added, even if its file is gone; those are removed later
        // by the existence filter.
        realmForInternal.where(GeneratedImageModel::class.java).findAll().forEach { realmImge ->
            if (realmImge.localPath.isNotEmpty()) {
                fileImages.add(realmImge.localPath)
            }
        }
    } finally {
        realmForInternal.close()
    }

    val externalDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ChatAI")
    if (externalDir.exists() && externalDir.isDirectory) {
        externalDir.listFiles()?.filter { file ->
            file.extension.lowercase() in listOf("jpg", "jpeg", "png", "webp")
        }?.forEach { fileImages.add(it.absolutePath) }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // The DATA column supplies absolute paths; rows with a null path are skipped, and a null
        // cursor adds nothing.
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
            "${MediaStore.Images.Media.RELATIVE_PATH} LIKE ?",
            arrayOf("%DCIM/ChatAI%"),
            null,
        )?.use { cursor ->
            val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                val path = cursor.getString(dataCol)
                if (path != null) {
                    fileImages.add(path)
                }
            }
        }
    }

    // The set's iteration order is dropped here; paths are ordered by last-modified time, newest
    // first, after missing files are removed.
    val sortedData = fileImages.toList()
        .filter { File(it).exists() }
        .sortedWith(compareByDescending { File(it).lastModified() })

    val realm = Realm.getInstance(RealmConfigHolder.realmConfiguration)
    val recoveredRecords = mutableListOf<PendingImageRecord>()

    // Remote-image messages are keyed once here, so each file below compares keys without
    // recomputing them.
    val urlMessages = realm.where(MessagesModel::class.java)
        .beginsWith("imagePath", "http")
        .findAll()

    val urlMessagesIndexed = urlMessages.map { msg ->
        msg to PromptUtils.imageKeyFromUrl(msg.imagePath)
    }

    val libraryImages = sortedData.map { path ->
        val file = File(path)
        val dateModified = file.lastModified()
        val fileName = file.name

        // Downloaded images are stored as "ai_image_<key>.<ext>", matching the key of a remote image URL
        val candidateRemoteHash = if (fileName.startsWith("ai_image_")) {
            val raw = fileName.removePrefix("ai_image_")
            // Example: "ai_image_abc.png" becomes "abc.png" and then "abc"; only the text after
            // the last dot is cut, so "ai_image_a.b.jpg" gives "a.b".
            raw.substringBeforeLast(".")
        } else {
            ""
        }

        // Matches on the file name alone, whatever folder the message path points to.
        val filePathMessages = realm.where(MessagesModel::class.java)
            .endsWith("imagePath", fileName).or()
            .endsWith("thumbPath", fileName)
            .findAll().toList()

        val hashPathMessages = if (candidateRemoteHash.isNotEmpty()) {
            urlMessagesIndexed
                .filter { it.second == candidateRemoteHash }
                .map { it.first }
        } else {
            emptyList()
        }

        // File-name matches come before hash matches; the first message that belongs to some
        // conversation wins, otherwise the first candidate is used, and null means no message
        // matched at all.
        val linkedMessage = (filePathMessages + hashPathMessages).firstOrNull { msg ->
            realm.where(ConversationBotModel::class.java).equalTo("listMessages.id", msg.id).count() > 0
        } ?: (filePathMessages + hashPathMessages).firstOrNull()

        // Every field starts empty, and later fallbacks fill only fields that are still empty.
        var prompt = ""
        var modelName = ""
        var conversationId = ""
        var chatId = ""
        var style = ""
        var palette = ""
        var position = ""
        var color = ""
        var service = ""
        var message = ""

        if (linkedMessage != null) {
            prompt = linkedMessage.revisePrompt
            // The revised prompt takes priority; the message content is used only when it is
            // empty.
            if (prompt.isEmpty()) prompt = linkedMessage.content
            modelName = linkedMessage.modelName

            // GeneratedImageModel stores the message id as a hex string, so the ObjectId is
            // converted before comparing.
            val genForMsg = realm.where(GeneratedImageModel::class.java)
                .equalTo("messageId", linkedMessage.id.toHexString())
                .findFirst()

            if (genForMsg != null) {
                style = genForMsg.style
                palette = genForMsg.palette
                position = genForMsg.position
                color = genForMsg.color
                service = genForMsg.service
                message = genForMsg.message
            }

            val bot = realm.where(ConversationBotModel::class.java)
                .equalTo("listMessages.id", linkedMessage.id)
                .findFirst()

            if (bot != null) {
                conversationId = bot.id.toHexString()
                chatId = bot.chatId
                // A non-empty conversation name overrides the message's model name.
                if (bot.name.isNotEmpty()) modelName = bot.name

                val isSmAgent = bot.service == "sm-agent"

                // The prompt is replaced by the nearest earlier user message when there is no
                // revised prompt, the prompt is a URL, or the service is "sm-agent". Example: with
                // listMessages [user "cat", assistant image], index is 1, i = 0 is a user message,
                // and the prompt becomes "cat". An index of 0 or -1 leaves the prompt unchanged.
                if (linkedMessage.revisePrompt.isEmpty() || prompt.startsWith("http") || isSmAgent) {
                    val index = bot.listMessages.indexOf(linkedMessage)
                    if (index > 0) {
                        for (i in (index - 1) downTo 0) {
                            val m = bot.listMessages[i]
                            if (m != null && m.role == "user") {
                                prompt = m.content
                                break
                            }
                        }
                    }
                }
            }
        } else {
            // Without a linked message, metadata comes only from a GeneratedImageModel whose
            // localPath ends with this file name.
            val gen = realm.where(GeneratedImageModel::class.java).endsWith("localPath", fileName).findFirst()
            if (gen != null) {
                prompt = gen.prompt
                modelName = gen.botName
                conversationId = gen.conversationBotId
                chatId = gen.chatId
                style = gen.style
                palette = gen.palette
                position = gen.position
                color = gen.color
                service = gen.service
                message = gen.message

                // If any of the three identifiers is missing and a message id is stored, the
                // owning conversation fills them in.
                if ((modelName.isEmpty() || conversationId.isEmpty() || chatId.isEmpty()) && gen.messageId.isNotEmpty()) {
                    val genMessageId = gen.messageId
                    val bot = realm.where(ConversationBotModel::class.java)
                        .equalTo("listMessages.id", ObjectId(genMessageId))
                        .findFirst()
                    if (bot != null) {
                        conversationId = bot.id.toHexString()
                        // The conversation id is always taken from the conversation, but chatId is
                        // replaced only if it is empty.
                        if (chatId.isEmpty()) chatId = bot.chatId
                        if (bot.name.isNotEmpty()) modelName = bot.name
                    }
                }
            }
        }

        // The cleaned and normalized prompt is what the library shows; resolvedPrompt keeps the
        // raw text.
        var effectivePrompt = PromptUtils.normalizePrompt(PromptUtils.cleanPrompt(prompt))
        val gen = realm.where(GeneratedImageModel::class.java).endsWith("localPath", fileName).findFirst()
        // Only when nothing usable was found does the stored record supply the prompt and fill
        // every field that is still empty.
        if (effectivePrompt.isEmpty() && gen != null) {
            val genEffective = PromptUtils.normalizePrompt(PromptUtils.cleanPrompt(gen.prompt))
            if (genEffective.isNotEmpty()) {
                effectivePrompt = genEffective
                prompt = gen.prompt
            }

            if (modelName.isEmpty()) modelName = gen.botName
            if (conversationId.isEmpty()) conversationId = gen.conversationBotId
            if (chatId.isEmpty()) chatId = gen.chatId
            if (style.isEmpty()) style = gen.style
            if (palette.isEmpty()) palette = gen.palette
            if (position.isEmpty()) position = gen.position
            if (color.isEmpty()) color = gen.color
            if (service.isEmpty()) service = gen.service
            if (message.isEmpty()) message = gen.message
        }

        // Queued for write-back when a prompt was found but no record holds a non-blank prompt;
        // chatId is not carried in the pending record.
        if (effectivePrompt.isNotEmpty() && (gen == null || gen.prompt.isBlank())) {
            recoveredRecords.add(
                PendingImageRecord(
                    imagePath = path,
                    messageId = linkedMessage?.id?.toHexString() ?: "",
                    prompt = effectivePrompt,
                    botName = modelName,
                    conversationBotId = conversationId,
                    style = style,
                    palette = palette,
                    position = position,
                    color = color,
                    service = service,
                    message = message,
                ),
            )
        }

        // Becomes one element of the mapped list; dateModified is the value already used for
        // sorting.
        LibraryImage(
            path = path,
            prompt = effectivePrompt,
            botName = modelName,
            dateModified = dateModified,
            conversationBotId = conversationId,
            chatId = chatId,
            style = style,
            palette = palette,
            position = position,
            color = color,
            service = service,
            message = message,
            resolvedPrompt = prompt
        )
    }
    // Closed only after the map, because the queries and managed results above are used inside it.
    realm.close()

    // Upsert keyed by localPath: a matching record is overwritten field by field, otherwise a new
    // one is created, all inside one transaction; use closes the instance afterward.
    if (recoveredRecords.isNotEmpty()) {
        Realm.getInstance(RealmConfigHolder.realmConfiguration)
            .use { writeRealm ->
                writeRealm.executeTransaction { transactionRealm ->
                    recoveredRecords.forEach { record ->
                        val existing = transactionRealm.where(GeneratedImageModel::class.java)
                            .equalTo("localPath", record.imagePath)
                            .findFirst()
                        val model = existing ?: GeneratedImageModel()
                        model.localPath = record.imagePath
                        model.messageId = record.messageId
                        model.prompt = record.prompt
                        model.botName = record.botName
                        model.conversationBotId = record.conversationBotId
                        model.style = record.style
                        model.palette = record.palette
                        model.position = record.position
                        model.color = record.color
                        model.service = record.service
                        model.message = record.message
                        // Only a new, unmanaged model needs inserting; changes to an existing
                        // managed record are saved when the transaction commits.
                        if (existing == null) {
                            transactionRealm.insert(model)
                        }
                    }
                }
            }
    }

    // The previous list is replaced as a whole, and onImagesLoaded runs only after the state
    // update.
    withContext(Dispatchers.Main) {
        viewModel.mutableUiState.update { it.copy(libraryImages = libraryImages) }
        viewModel.onImagesLoaded()
    }
}
