/*
 * Reports a failed reset-password request by clearing the loading flag, logging it and calling
 * failed.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log

fun createAnAccountResetPasswordError(
    account: CreateAnAccount,
    e: Exception,
    failed: (message: String) -> Unit
) {
    account.mViewModel.isLoading().value = false
    Log.e("error_request", "message ${e.message}")
    failed(e.message.toString())
}
