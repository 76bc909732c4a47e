/*
 * Realm-stored record of one generated image, keyed by a new ObjectId, holding its file path,
 * prompt, chat links and style settings.
 */
package com.example.cca.model.database_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

/**
 * Defaults on every field give Realm the no-argument constructor it needs.
 */
open class GeneratedImageModel(
    @PrimaryKey
    var id: ObjectId = ObjectId(),
    var messageId: String = "",
    var localPath: String = "",      // Store the local path
    var prompt: String = "",
    var timestamp: Long = System.currentTimeMillis(),
    var botName: String = "",
    var conversationBotId: String = "",
    var chatId: String = "",
    var style: String = "",
    var palette: String = "",
    var position: String = "",
    var color: String = "",
    var service: String = "",
    var message: String = ""
) : RealmObject()
