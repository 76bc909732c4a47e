/*
 * Stores one conversation with a bot in Realm. It repeats the bot's listing fields and adds a chat
 * id, a title, a subtitle, an update time and the conversation's messages. The type field holds a
 * ChatType value string, which isGenImage checks.
 */
package com.example.cca.model.new_ui

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import org.bson.types.ObjectId

/**
 * A fresh ObjectId keys each instance, so nothing here stops two records from sharing a botId or
 * chatId.
 */
@RealmClass("ConversationBotModel")
open class ConversationBotModel(
    @PrimaryKey
    var id: ObjectId = ObjectId(),
    var botId: String = "",
    var chatId: String = "",
    var name: String = "",
    var avatar: String = "",
    var shortDescription: String = "",
    var followers: Long = 0L,
    var point: Long = 0L,
    var type: String = "",
    var mimeType: String = "",
    var service: String = "",
    var model: String = "",
    var createDay: Long = 0L,
    var updatedDay: Long = 0L,
    var title: String = "",
    var subTitle: String = "",
    var isVip: Boolean = false,
    var listMessages: RealmList<MessagesModel> = RealmList()
) : RealmObject() {
    //type = enum ChatType.value
    fun isGenImage(): Boolean = type == ChatType.GEN_IMAGE.value
}
