/*
 * Persists one bot store listing in Realm under the schema name BotStoreModel; defaults on every
 * field give Realm its no-argument constructor, and each new instance gets a fresh ObjectId key.
 */
package com.example.cca.model.database_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import org.bson.types.ObjectId

@RealmClass("BotStoreModel")
open class BotStoreModel(
    @PrimaryKey
    var id: ObjectId = ObjectId(),
    var botId: String = "",
    var name: String = "",
    var avatar: String = "",
    var shortDescription: String = "",
    var followers: Long = 0,
    var point: Long = 0,
    var type: String = "",
    var mimeType: String = "",
    var service: String = "",
    var model: String = "",
    var createDay: Long = 0,
    var isVip: Boolean = false,
    var stream: Boolean = false,
) : RealmObject()
