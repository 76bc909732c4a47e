/*
 * Clears the loading flag, logs the exception and hands its message to failed, as "null" when
 * absent.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log

internal suspend fun CreateAnAccount.logoutActionError(
    e: Exception,
    failed: (String) -> Unit
) {
    mViewModel.isLoading().value = false
    Log.e("error_request", "message " + e.message)
    failed(e.message.toString())
}
