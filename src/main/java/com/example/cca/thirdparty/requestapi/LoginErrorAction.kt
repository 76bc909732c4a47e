/*
 * Reports a failed login by clearing the loading flag, logging the exception and passing its
 * message to the failure callback.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log

internal class LoginErrorAction(private val account: CreateAnAccount,
                                private val e: Exception,
                                private val failed: (message: String) -> Unit) {

    fun run() {
        account.mViewModel.isLoading().value = false
        Log.e("error_request", "message " + e.message)
        // A null exception message reaches the callback as the text "null".
        failed.invoke(e.message.toString())
    }
}
