/*
 * Reports a failed register request by logging it, clearing the loading flag and calling the
 * failure callback.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log

fun createAnAccountRegisterError(
    e: Exception,
    account: CreateAnAccount,
    failed: (message: String) -> Unit
) {
    Log.e("error_request", "message ${e.message}")
    account.mViewModel.isLoading().value = false
    failed(e.message.toString())
}
