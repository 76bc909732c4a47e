/*
 * Cancels the view model job first. For a non-null response, it clears loading, then calls
 * completion on code 200 or failed with the server message.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log
import com.example.cca.model.ResultUserModel

fun CreateAnAccount.sendCodeForgotActionResult(responseJson: ResultUserModel?, completion: () -> Unit, failed: (String) -> Unit) {
    mViewModel.job.cancel()
    Log.e("registerAction", " registerAction called $responseJson")
    // A null response stops here, leaving loading to the error handler.
    val responseJson = responseJson ?: return
    mViewModel.isLoading().value = false
    if(responseJson.code == 200) {
        completion()
    } else {
        failed(responseJson.message)
    }

}
