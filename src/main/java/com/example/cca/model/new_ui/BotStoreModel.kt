/*
 * Stores one bot listing in Realm, keyed by its own generated ObjectId rather than by botId. Every
 * field has a default, so Kotlin also generates a no-argument constructor.
 */
package com.example.cca.model.new_ui

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import org.bson.types.ObjectId

/**
 * The string given here is the schema name the objects are stored under.
 */
@RealmClass("BotStoreModel")
open class BotStoreModel(
    @PrimaryKey
    var id: ObjectId = ObjectId(),
    var botId: String = "",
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
    var isVip: Boolean = false,
): RealmObject()
