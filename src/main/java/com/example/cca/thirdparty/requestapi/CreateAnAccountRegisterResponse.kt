/*
 * Finishes a register request by cancelling the view model's job. For a non-null result, it clears
 * the loading flag and calls either completion or the failure callback.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log
import com.example.cca.model.ResultUserModel

fun createAnAccountRegisterResponse(
    account: CreateAnAccount,
    responseJson:ResultUserModel?,
    completion: () -> Unit,
    failed: (message: String) -> Unit
) {
    account.mViewModel.job.cancel()
    Log.e("registerAction"," registerAction called $responseJson")
    if (responseJson != null) {
        account.mViewModel.isLoading().value = false
        // Any other code, such as 404, passes the server's message to failed.
        if (responseJson.code == 200) {
            completion.invoke()
        }else{
            failed.invoke(responseJson.message)
        }
    }
}
