/*
 * Realm record for one message; every field has a default, which gives the no-argument constructor
 * Realm needs, and each new instance gets a fresh ObjectId key.
 */
package com.example.cca.model.new_ui

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

open class MessagesModel(
    @PrimaryKey
    var id: ObjectId = ObjectId(),
    var content: String = "",
    var type: Int = 0,
    var role: String = "",
    var isShowIap: Boolean = false,
    var imagePath: String = "",
    var filePath: String = "",
    var revisePrompt: String = "",
) : RealmObject()
