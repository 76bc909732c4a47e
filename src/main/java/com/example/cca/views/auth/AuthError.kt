/*
 * Lists the failures the auth screens report. Validation cases are singletons, and server failures
 * carry their message text.
 */
package com.example.cca.views.auth

sealed class AuthError {

    object EmailEmpty : AuthError()
    object PasswordEmpty : AuthError()
    object ConfirmPasswordEmpty : AuthError()
    object EmailInvalid : AuthError()
    object PasswordInvalid : AuthError()
    object PasswordsNotEqual : AuthError()
    object VerifyKeyEmpty : AuthError()
    data class Server(val message: String) : AuthError()

}
