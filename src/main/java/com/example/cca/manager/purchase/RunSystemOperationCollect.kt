/*
 * Turns a flow-based system operation into callbacks. Each emitted resource first reports whether
 * it is loading. Success forwards the raw payload and its message. An error goes through the
 * token-expiry check, which decides between rerunning the operation and calling the error
 * callback.
 */
package com.example.cca.manager.purchase

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.network.ApiErrorType
import com.example.cca.network.operations.SystemOperation
import com.example.cca.network.repository.NetworkRepository

// Collects the operation's results; reruns it once an expired token has been refreshed.
@Suppress("UNCHECKED_CAST")
internal suspend fun PurchaseManager.runSystemOperationCoroutine(
    operation: SystemOperation,
    onLoading: (Boolean) -> Unit,
    onSuccess: (Any?, String) -> Unit,
    onError: (String) -> Unit
) {
    NetworkRepository.getInstance().systemOperation<Any?>(operation).collect { resource ->
        onLoading(resource.status == ApiStatus.LOADING)
        when (resource.status) {
            ApiStatus.SUCCESS -> {
                // The payload goes on uncast, with the response message; runSystemOperation casts it.
                onSuccess(resource.data, resource.message)
            }
            ApiStatus.ERROR -> {
                NetworkRepository.getInstance().tokenExpired(resource.error) { isExpired, mess ->
                    if (isExpired) {
                        // The rerun goes through runSystemOperation with onSuccess wrapped, so the
                        // message passed on a rerun is always the empty string.
                        runSystemOperation<Any?>(operation, { onSuccess(it, "") }, onError, onLoading)
                    } else {
                        if(mess == ApiErrorType.USER_SESSION_EXPIRED.value) run {
                            onError(mess)
                        } else {
                            onError(resource.error?.message ?: "Unknown error")
                        }
                    }
                }
            }
            ApiStatus.LOADING -> {}
        }
    }
}
