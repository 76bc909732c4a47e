/*
 * Stores a user as a Realm object with nullable profile fields and a token.
 */
package com.example.cca.model.database_model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

open class UserModel : RealmObject() {
    /**
     * Primary key; it stays 0 until assigned.
     */
    @PrimaryKey
    @Index
    var userID: Int = 0

    var name: String? = null

    var email: String? = null

    var avatar: String? = null

    var token: String? = null
}
