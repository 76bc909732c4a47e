/*
 * Reports a failed resend request by clearing the loading flag, logging the exception and passing
 * its message to failed.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log

fun createAnAccountResendError(
    account: CreateAnAccount,
    e: Exception,
    failed: (message: String) -> Unit
) {
    account.mViewModel.isLoading().value = false
    Log.e("error_request", "message ${e.message}")
    failed(e.message.toString())
}
