/*
 * Settles a registration response after cancelling the job: code 200 calls completion, and other
 * codes pass the server message to failed.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log
import com.example.cca.model.ResultUserModel

internal suspend fun CreateAnAccount.registerActionResult(
    model: ResultUserModel?,
    completion: () -> Unit,
    failed: (String) -> Unit
) {
    mViewModel.job.cancel()
    Log.e("registerAction", " registerAction called $model")
    if (model != null) {
        // The loading flag is cleared only for a non-null model, so a null model leaves it and
        // both callbacks untouched.
        mViewModel.isLoading().value = false
        if (model.code == 200) {
            completion()
        } else {
            Log.e("registerAction", " registerAction called  failed" + model.message)
            failed(model.message)
        }
    }
}
