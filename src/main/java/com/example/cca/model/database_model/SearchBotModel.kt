/*
 * Persists one search keyword in Realm, keyed by a newly generated ObjectId.
 */
package com.example.cca.model.database_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

open class SearchBotModel : RealmObject() {
    @PrimaryKey var id: ObjectId = ObjectId()
    var keyword: String = ""
}
