/*
 * Sends a password-reset request through a new FTRepository over a new FTApi. On an exception, an
 * error handler is launched in its own coroutine scope on dispatcher and runs independently. The
 * response handler then always runs inside withContext(dispatcher), so it and the error handler
 * can both fire for one failed call.
 */
package com.example.cca.thirdparty.requestapi

import com.example.cca.model.InputUserModel
import com.example.cca.model.ResultUserModel
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CreateAnAccount.resetPasswordAction(user: InputUserModel, failed: (String) -> Unit, completion: () -> Unit) {
    var responseJson: ResultUserModel? = null

    try {
        val response = FTRepository(FTApi()).resetPassword(user)
        responseJson = response
    } catch (e: Exception) {
        // The error is reported separately; the result handler below still runs with a null response
        CoroutineScope(dispatcher).launch {
            createAnAccountResetPasswordError(this@resetPasswordAction, e, failed)
        }
    }

    withContext(dispatcher) {
        createAnAccountResetPasswordResponse(this@resetPasswordAction, responseJson, completion, failed)
    }

}
