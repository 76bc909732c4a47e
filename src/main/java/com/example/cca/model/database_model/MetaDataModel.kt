package com.example.cca.model.database_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm needs the no-arg constructor to build instances; the secondary constructor only fills
 * fields after it runs.
 */
open class MetaDataModel() : RealmObject() {
    /**
     * The link is the primary key, so saving metadata for a URL already stored targets that same
     * record.
     */
    @PrimaryKey
    var link: String = ""
    var title: String = ""
    var description: String = ""
    var imageUrl: String = ""

    constructor(
        link: String = "",
        title: String = "",
        description: String = "",
        imageUrl: String = ""
    ) : this() {
        this.link = link
        this.title = title
        this.description = description
        this.imageUrl = imageUrl
    }
}
