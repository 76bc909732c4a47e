/*
 * Realm record of one search keyword under a fresh ObjectId key; keyword is marked required, so
 * Realm rejects null for it.
 */
package com.example.cca.model.new_ui

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import org.bson.types.ObjectId

open class SearchBotModel : RealmObject() {
    @PrimaryKey
    var id: ObjectId = ObjectId()

    @Required
    var keyword: String = ""
}
