package com.example.cca.manager.qonversion_iap

/**
 * The Qonversion custom property that names who the user is: "app_user_id" for a signed-in user,
 * "anonymous_user_id" for a guest; null when the id is not known yet.
 */
internal object QonIdentityProperties {
    fun fromCurrentIdentity(hasLoggedIn: Boolean, idUser: Int, idGuest: Int): Pair<String, String>? =
        if (hasLoggedIn) property("app_user_id", idUser) else property("anonymous_user_id", idGuest)

    fun fromUserData(id: Int, email: String): Pair<String, String>? =
        property(if (email.isNotEmpty()) "app_user_id" else "anonymous_user_id", id)

    private fun property(key: String, id: Int): Pair<String, String>? = if (id > 0) key to id.toString() else null
}
