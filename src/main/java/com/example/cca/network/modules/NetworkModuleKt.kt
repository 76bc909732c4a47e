/*
 * Collects a flow of BaseResource values in a coroutine and sends each status to a callback:
 * loading toggles, success data, or an error. Errors go through
 * NetworkRepository.instance.tokenExpired, whose callback chooses one of three outcomes: run the
 * request again via retry, broadcast a session-expired event and report it, or report a message.
 * An extension overload runs the same logic on the receiver scope.
 */
@file:JvmName("NetworkModuleKt")

package com.example.cca.network.modules

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.network.ApiErrorType
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Returns the launched Job, and collection lasts until the flow completes or the scope is
 * cancelled.
 */
fun <T> executeNetworkCall(
    scope: CoroutineScope,
    call: Flow<BaseResource<T>>,
    onLoading: (Boolean) -> Unit = {},
    onSuccess: (T) -> Unit,
    onError: (String) -> Unit = {},
    retry: () -> Unit
) = scope.launch {
    call.collect { resource ->
        when (resource.status) {
            ApiStatus.LOADING -> onLoading(true)
            // Both SUCCESS and ERROR clear the loading flag before any other callback runs.
            ApiStatus.SUCCESS -> {
                onLoading(false)
                @Suppress("UNCHECKED_CAST")
                onSuccess(resource.data as T)
            }
            ApiStatus.ERROR -> {
                onLoading(false)
                Log.e("DEBUG_TOKEN", "executeNetworkCall ERROR: error.type=${resource.error?.type}, error.message=${resource.error?.message}")

                NetworkRepository.instance.tokenExpired(resource.error) { isRetry, mess ->
                    Log.e("DEBUG_TOKEN", "tokenExpired callback: isRetry=$isRetry, mess=$mess")
                    // When a retry is reported, retry is the only callback invoked and onError is
                    // skipped.
                    if (isRetry)
                        retry()
                    else if (mess == ApiErrorType.USER_SESSION_EXPIRED.value) {
                        Log.e("DEBUG_TOKEN", "→ SESSION EXPIRED detected, posting event & onError(mess)")
                        // Posting the message reaches observers of the shared event as well as
                        // this caller's onError.
                        NetworkModule.sessionExpiredEvent.postValue(mess)
                        onError(mess)
                    } else {
                        // Use error message from resource.error if available
                        val errorMessage = resource.error?.message ?: mess
                        Log.e("DEBUG_TOKEN", "→ NOT session expired, onError($errorMessage)")
                        onError(errorMessage)
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * The same call on the scope it runs in, with the retry named onRetry.
 */
@JvmName("executeNetworkCallOnScope")
fun <T> CoroutineScope.executeNetworkCall(
    call: Flow<BaseResource<T>>,
    onLoading: (Boolean) -> Unit = {},
    onSuccess: (T) -> Unit,
    onError: (String) -> Unit = {},
    onRetry: () -> Unit
) = executeNetworkCall(this, call, onLoading, onSuccess, onError, onRetry)
