/*
 * Wraps a completion callback so that invoking the object simply runs it.
 */
package com.example.cca.network.network_new.repository

internal class UserServiceVerifyEmailCompletion(
    private val completed: () -> Unit

) {

    operator fun invoke() {
        completed.invoke()
    }
}
