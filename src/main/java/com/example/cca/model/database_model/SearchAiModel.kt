/*
 * Stores one search chat session in Realm: identifiers, timestamps, display text, bookmark and
 * deletion flags, plus its messages as a RealmList.
 */
package com.example.cca.model.database_model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

/**
 * Open with a default on every parameter, so Kotlin emits the no-argument constructor Realm needs
 * for its proxy subclasses.
 */
open class SearchAiModel(
    @PrimaryKey var id: ObjectId = ObjectId(),
    var chatId: String = "",
    var createDay: Long = 0,
    var updatedDay: Long = 0,
    var service: String = "search",
    var model: String = "newwaylabs-1.0",
    var title: String = "",
    var subTitle: String = "",
    var hasBookmark: Boolean = false,
    var name: String = "",
    var type: String = "",
    var botId: String = "",
    var point:Long = 0,
    var avatar: String = "",
    var shortDescription: String = "",
    var isDeleteInAllScreen: Boolean = false,
    var listMessages: RealmList<SearchAiMessageModel> = RealmList()
) : RealmObject() {
}
