/*
 * Clears the loading flag, logs the exception, and passes its message text to failed.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log

fun CreateAnAccount.sendCodeForgotActionError(e: Exception, failed: (String) -> Unit) {
    mViewModel.isLoading().value = false
    Log.e("error_request", "message ${e.message}")
    failed(e.message.toString())
}
