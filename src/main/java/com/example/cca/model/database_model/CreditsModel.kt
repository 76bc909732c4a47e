/*
 * A Realm-persisted credit entry holding a point amount, a unit that defaults to 1 and a
 * transaction id, keyed by a fresh ObjectId.
 */
package com.example.cca.model.database_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import org.bson.types.ObjectId

@RealmClass("CreditsModel")
open class CreditsModel(
    @PrimaryKey var id: ObjectId = ObjectId(),
    var point: Long = 0,
    var unit: Int = 1,
    var transactionId: String = ""
): RealmObject()
