/*
 * Handles responses like the code-sending result, but clears loading only after completion or
 * failed returns.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log
import com.example.cca.model.ResultUserModel

fun CreateAnAccount.updateInfoActionResult(responseJson: ResultUserModel?, completion: () -> Unit, failed: (String) -> Unit) {
    mViewModel.job.cancel()
    Log.e("registerAction", " registerAction called $responseJson")
    // Null stops here, so loading is cleared only by the error handler.
    val responseJson = responseJson ?: return
    if(responseJson.code == 200) {
        completion()
    } else {
        failed(responseJson.message)
    }
    mViewModel.isLoading().value = false
}
