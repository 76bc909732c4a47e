/*
 * Holds one message of a search conversation as a Realm object keyed by an ObjectId. It has text
 * fields, an Int type and a role string, plus three persisted lists of strings. Two flags are
 * marked @Ignore, so they are in-memory state only. The secondary constructor sets every field at
 * once.
 */
package com.example.cca.model.database_model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

open class SearchAiMessageModel() : RealmObject() {
    /**
     * Each instance gets a fresh ObjectId unless one is passed in, so keys do not collide.
     */
    @PrimaryKey
    var id: ObjectId = ObjectId()
    var title: String = ""
    var content: String = ""
    var type: Int = 0
    var role: String = ""
    var isShowIap: Boolean = false
    /**
     * The lists passed to the constructor are assigned directly, not copied.
     */
    var listRelated: RealmList<String> = RealmList()
    var listSources: RealmList<String> = RealmList()
    var listImages: RealmList<String> = RealmList()

    @Ignore
    var isSpeaking: Boolean = false
    @Ignore
    var isLastItem: Boolean = false

    /**
     * The defaults match the field initializers, and the call delegates to the no-argument
     * constructor that Realm needs.
     */
    constructor(
        id: ObjectId = ObjectId(),
        title: String = "",
        content: String = "",
        type: Int = 0,
        role: String = "",
        isShowIap: Boolean = false,
        listRelated: RealmList<String> = RealmList(),
        listSources: RealmList<String> = RealmList(),
        listImages: RealmList<String> = RealmList(),
        isSpeaking: Boolean = false,
        isLastItem: Boolean = false
    ) : this() {
        this.id = id
        this.title = title
        this.content = content
        this.type = type
        this.role = role
        this.isShowIap = isShowIap
        this.listRelated = listRelated
        this.listSources = listSources
        this.listImages = listImages
        this.isSpeaking = isSpeaking
        this.isLastItem = isLastItem
    }
}
