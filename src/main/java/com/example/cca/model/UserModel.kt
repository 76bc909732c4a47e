/*
 * Realm-persisted user record, keyed by id, holding profile fields and a token string.
 */
package com.example.cca.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class  UserModel(
    @PrimaryKey var id: Int = 0,
    var name: String = "",
    var email: String = "",
    var avatar: String = "",
    var token: String = ""
) : RealmObject()
