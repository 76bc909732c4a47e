/*
 * Clears loading and logs the error, then calls failed with an empty message.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log

fun CreateAnAccount.updateInfoActionError(e: Exception, failed: (String) -> Unit) {
    mViewModel.isLoading().value = false
    Log.e("error_request", "message ${e.message}")
    failed("")
}
