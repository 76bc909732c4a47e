/*
 * Holds a token string and an expiry time in milliseconds, returning both unchanged to App Check
 * through its two overrides.
 */
package com.example.cca.thirdparty

import com.google.firebase.appcheck.AppCheckToken

internal class ChatCustomAppCheckToken(
    private val token: String,
    private val expiration: Long) : AppCheckToken() {

    override fun getToken(): String {
        return token
    }
    override fun getExpireTimeMillis(): Long {
        return expiration
    }
}
