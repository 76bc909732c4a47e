/*
 * Logs a user in through the repository, then hands the result to LoginResponseAction on
 * dispatcher, with LoginErrorAction reporting any thrown exception.
 */
package com.example.cca.thirdparty.requestapi

import com.example.cca.model.InputUserModel
import com.example.cca.model.ResponseUserModel
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CreateAnAccount.loginAction(
    user: InputUserModel,
    failed: (String) -> Unit,
    completion: () -> Unit
) {
    var model: ResponseUserModel? = null
    try {
        val repository = FTRepository(FTApi.invoke())
        model = repository.login(user)
    } catch (e: Exception) {
        // When login throws, model stays null and the error is reported from a separately launched
        // coroutine, while LoginResponseAction below still runs with the null model.
        CoroutineScope(dispatcher).launch {
            LoginErrorAction(this@loginAction, e, failed).run()
        }
    }

    withContext(dispatcher) {
        LoginResponseAction(this@loginAction, model, failed, completion).run()
    }
}
