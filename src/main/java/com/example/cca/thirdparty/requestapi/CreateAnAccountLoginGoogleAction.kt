/*
 * Signs a user in with a Google token, then on dispatcher stores the returned token, saves the
 * avatar and user information and calls completion, sending exceptions and non-200 codes to
 * failed.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.ResponseUserModel
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CreateAnAccount.loginGoogleAction(
    token: String,
    failed: (String) -> Unit,
    completion: () -> Unit
) {
    var model: ResponseUserModel? = null
    try {
        val repository = FTRepository(FTApi.invoke())
        model = repository.loginGoogle(token)
    } catch (e: Exception) {
        // On an exception, failed runs in its own coroutine, and the block below finds model null
        // and only cancels the job.
        CoroutineScope(dispatcher).launch {
            Log.e("error_request", "message " + e.message)
            failed(e.message.toString())
        }
    }

    withContext(dispatcher) {
        mViewModel.job.cancel()
        Log.e("registerAction", " registerAction called $model")
        if (model != null) {
            if (model.code == 200) {
                /** save token */
                AppPreferences.setToken(model.data.token)
                // The same token is stored under both preference setters.
                AppPreferences.setTokenUser(model.data.token)
                /** save user information*/
                saveImage(model.data.avatar) {
                    // completion runs only when saveImage hands back a non-null value, so a null
                    // result skips both the user record and completion.
                    it?.also {
                        /** save user information */
                        DBManager.saveUserInfo(model.data, it)
                        completion()
                    }
                }

            } else {
                failed(model.message)
            }
        }
    }
}
