/*
 * Requests a forgot-password code through a new FTRepository over a new FTApi. On an exception,
 * sendCodeForgotActionError is launched separately to clear loading and report the message.
 * sendCodeForgotActionResult then runs on dispatcher with the response or null; with null it only
 * cancels the job.
 */
package com.example.cca.thirdparty.requestapi

import com.example.cca.model.InputUserModel
import com.example.cca.model.ResultUserModel
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CreateAnAccount.sendCodeForgotAction(user: InputUserModel, failed: (String) -> Unit, completion: () -> Unit) {
    var responseJson: ResultUserModel? = null

    try {
        val response = FTRepository(FTApi()).sendCodeForgot(user)
        responseJson = response
    } catch (e: Exception) {
        // The error is reported separately; the result handler below still runs with a null response
        CoroutineScope(dispatcher).launch {
            sendCodeForgotActionError(e, failed)
        }
    }

    withContext(dispatcher) {
        sendCodeForgotActionResult(responseJson, completion, failed)
    }
}
