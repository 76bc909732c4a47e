/*
 * Sends a resend request through a new FTRepository and hands the result to
 * createAnAccountResendResponse on the account's dispatcher. If the call throws, the result
 * becomes null, and createAnAccountResendError is launched in a separate coroutine on that same
 * dispatcher.
 */
package com.example.cca.thirdparty.requestapi

import com.example.cca.model.InputUserModel
import com.example.cca.model.ResultUserModel
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun createAnAccountResendRequest(
        user: InputUserModel,
        account: CreateAnAccount,
        failed: (message: String) -> Unit,
        completion: () -> Unit
) {
    val responseJson: ResultUserModel? =
            try{
                FTRepository(FTApi.invoke()).resend(user)
            }catch (e:Exception){
                // Report the failure on the dispatcher and continue with no result
                CoroutineScope(account.dispatcher).launch {
                    createAnAccountResendError(account,e,failed)
                }
                null
            }
    // A null result still reaches the response handler, which then only cancels the job and logs
    // it.
    withContext(account.dispatcher){
        createAnAccountResendResponse(account,responseJson,completion,failed)
    }
}
