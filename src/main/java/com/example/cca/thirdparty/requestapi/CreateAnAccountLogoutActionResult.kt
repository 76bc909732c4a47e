/*
 * Settles a logout response: code 200 calls completion, and any other code passes the server
 * message to failed.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log
import com.example.cca.model.ResultUserModel

internal suspend fun CreateAnAccount.logoutActionResult(
    model: ResultUserModel?,
    completion: () -> Unit,
    failed: (String) -> Unit
) {
    mViewModel.job.cancel()
    Log.e("registerAction", " registerAction called $model")
    if (model != null) {
        if (model.code == 200) {
            completion()
        } else {
            failed(model.message)
        }
    }
    // Runs for every outcome, including a null model, which calls neither callback.
    mViewModel.isLoading().value = false

}
