/*
 * Realm-stored favourite prompt, linking prompt text to an image path under a newly generated
 * ObjectId key.
 */
package com.example.cca.model.database_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

open class FavoritePromptModel(
    @PrimaryKey
    var id: ObjectId = ObjectId(),
    var imagePath: String = "",
    var promptText: String = "",
    var timestamp: Long = System.currentTimeMillis()
) : RealmObject()
