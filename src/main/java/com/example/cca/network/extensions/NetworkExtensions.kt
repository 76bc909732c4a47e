/*
 * Connects view models to the network repository. Each execute function launches a coroutine in
 * viewModelScope, stores it in the view model's job, and collects the repository's Flow of
 * BaseResource. Each emission becomes an onLoading call and then, for SUCCESS and ERROR on the
 * main dispatcher, an onSuccess or onError call, while other statuses are ignored. On ERROR the
 * repository's tokenExpired callback decides whether the same operation is launched again or the
 * error is reported; a user-session-expired message is also posted to
 * NetworkModule.sessionExpiredEvent. The four execute functions share this flow and differ in the
 * repository method, the default loading handler and, for chat, the page-URL callback.
 */
package com.example.cca.network.extensions

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.network.ApiErrorType
import com.example.cca.network.modules.NetworkModule
import com.example.cca.network.operations.BotOperation
import com.example.cca.network.operations.ChatOperation
import com.example.cca.network.operations.SystemOperation
import com.example.cca.network.operations.UserOperation
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs a user operation through the shared collect-and-dispatch flow. The default onLoading both
 * logs the flag and posts it to isLoading(), so callers that pass their own handler lose both
 * unless they repeat them.
 */
fun <T> BaseViewModel.executeUserOperation(
    operation: UserOperation,
    onSuccess: (T) -> Unit,
    onError: (String) -> Unit = {},
    onLoading: (Boolean) -> Unit = { loading ->
        Log.e("executeUserOperation", "executeUserOperation $loading")
        isLoading().postValue(loading)
    }
) {
    // Assigning job replaces whatever the view model held before, and a retry after token refresh
    // assigns it again, so job refers to the most recently launched coroutine.
    job = viewModelScope.launch {
        NetworkRepository.instance.userOperation<T>(operation)
            .collect(object : FlowCollector<BaseResource<T>> {
                override suspend fun emit(resource: BaseResource<T>) {
                    // This runs before the status branch on every emission, so LOADING yields true
                    // and SUCCESS, ERROR or any other status yields false, which is what clears
                    // the spinner before results are delivered.
                    onLoading(resource.status == ApiStatus.LOADING)

                    when (resource.status) {
                        ApiStatus.SUCCESS -> {
                            withContext(Dispatchers.Main) {
                                // A SUCCESS resource still goes to onError when its error type is
                                // "error", even if data is present, and onError then receives this
                                // fixed key instead of the server message.
                                if (resource.error?.type == "error") {
                                    onError("TYPE_ERROR_CONTENT_NETWORK")
                                } else if (resource.data == null && resource.error != null) {
                                    // Reached only when data is null and an error is attached; a
                                    // null message falls back to "Unknown error".
                                    onError(resource.error?.message ?: "Unknown error")
                                } else {
                                    // When data and error are both null this branch is still
                                    // taken, so onSuccess can receive null;
                                    // executeSystemOperationNonNull relies on this to turn empty
                                    // responses into errors.
                                    onSuccess(resource.data as T)
                                }
                            }
                        }
                        ApiStatus.ERROR -> {
                            withContext(Dispatchers.Main) {
                                // tokenExpired receives the resource's error and reports a flag
                                // and a message through its callback; a true flag is the only case
                                // that re-runs the operation.
                                NetworkRepository.instance.tokenExpired(resource.error) { tokenDidExpired, messageExpired ->
                                    if (tokenDidExpired) {
                                        // Re-invoking with the same arguments starts a new launch
                                        // and a new repository flow, and any ERROR on the retried
                                        // call passes through this same check again.
                                        this@executeUserOperation.executeUserOperation(operation, onSuccess, onError, onLoading)
                                    } else {
                                        // A session-expired message is both posted for app-wide
                                        // observers and handed to onError; postValue delivers it
                                        // to observers asynchronously, after onError has run.
                                        if (messageExpired == ApiErrorType.USER_SESSION_EXPIRED.value) {
                                            NetworkModule.sessionExpiredEvent.postValue(messageExpired)
                                            onError(messageExpired)
                                        } else {
                                            // Non-session failures map as in the SUCCESS branch:
                                            // type "error" gives the fixed key, otherwise the
                                            // server message or "Unknown error".
                                            if (resource.error?.type == "error") {
                                                onError("TYPE_ERROR_CONTENT_NETWORK")
                                            } else {
                                                onError(resource.error?.message ?: "Unknown error")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
    }
}

/**
 * Same flow as executeUserOperation but over botOperation, with a default loading handler that
 * posts to isLoading() without logging.
 */
fun <T> BaseViewModel.executeBotOperation(
    operation: BotOperation,
    onSuccess: (T) -> Unit,
    onError: (String) -> Unit = {},
    onLoading: (Boolean) -> Unit = { loading ->
        isLoading().postValue(loading)
    }
) {
    job = viewModelScope.launch {
        NetworkRepository.instance.botOperation<T>(operation)
            .collect(object : FlowCollector<BaseResource<T>> {
                override suspend fun emit(resource: BaseResource<T>) {
                    onLoading(resource.status == ApiStatus.LOADING)

                    when (resource.status) {
                        ApiStatus.SUCCESS -> {
                            withContext(Dispatchers.Main) {
                                if (resource.error?.type == "error") {
                                    onError("TYPE_ERROR_CONTENT_NETWORK")
                                } else if (resource.data == null && resource.error != null) {
                                    onError(resource.error?.message ?: "Unknown error")
                                } else {
                                    onSuccess(resource.data as T)
                                }
                            }
                        }
                        ApiStatus.ERROR -> {
                            withContext(Dispatchers.Main) {
                                NetworkRepository.instance.tokenExpired(resource.error) { tokenDidExpired, messageExpired ->
                                    if (tokenDidExpired) {
                                        // The retry re-issues the bot operation with the original
                                        // callbacks, including any custom onLoading.
                                        this@executeBotOperation.executeBotOperation(operation, onSuccess, onError, onLoading)
                                    } else {
                                        if (messageExpired == ApiErrorType.USER_SESSION_EXPIRED.value) {
                                            NetworkModule.sessionExpiredEvent.postValue(messageExpired)
                                            onError(messageExpired)
                                        } else {
                                            if (resource.error?.type == "error") {
                                                onError("TYPE_ERROR_CONTENT_NETWORK")
                                            } else {
                                                onError(resource.error?.message ?: "Unknown error")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
    }
}

/**
 * Like the other execute functions but over chatOperation. Its default onLoading does nothing, so
 * isLoading() is untouched unless a handler is passed, and onMetadata fires only when hasMetadata
 * is true.
 */
fun <T> BaseViewModel.executeChatOperation(
    operation: ChatOperation,
    onSuccess: (T) -> Unit,
    onError: (String) -> Unit = {},
    onLoading: (Boolean) -> Unit = { },
    onMetadata: (String) -> Unit = {},
    hasMetadata: Boolean = false
) {
    job = viewModelScope.launch {
        NetworkRepository.instance.chatOperation<T>(operation)
            .collect(object : FlowCollector<BaseResource<T>> {
                override suspend fun emit(resource: BaseResource<T>) {
                    onLoading(resource.status == ApiStatus.LOADING)

                    when (resource.status) {
                        ApiStatus.SUCCESS -> {
                            withContext(Dispatchers.Main) {
                                if (resource.error?.type == "error") {
                                    onError("TYPE_ERROR_CONTENT_NETWORK")
                                } else if (resource.data == null && resource.error != null) {
                                    onError(resource.error?.message ?: "Unknown error")
                                } else {
                                    if (hasMetadata) {
                                        // next_page_url is delivered before onSuccess on each
                                        // successful emission, so a caller can record the next
                                        // page before handling the data.
                                        onMetadata(resource.next_page_url)
                                    }
                                    onSuccess(resource.data as T)
                                }
                            }
                        }
                        ApiStatus.ERROR -> {
                            withContext(Dispatchers.Main) {
                                // On retry, hasMetadata is passed through, so onMetadata is
                                // called for the retried result as for the original call.
                                NetworkRepository.instance.tokenExpired(resource.error) { tokenDidExpired, messageExpired ->
                                    if (tokenDidExpired) {
                                        // Retry with the refreshed token, keeping metadata
                                        this@executeChatOperation.executeChatOperation(operation, onSuccess, onError, onLoading, onMetadata, hasMetadata)
                                    } else {
                                        if (messageExpired == ApiErrorType.USER_SESSION_EXPIRED.value) {
                                            // showUserSessionExpired reads
                                            // NetworkModule.sessionExpiredEvent, so this posts to
                                            // the same LiveData the other execute functions use.
                                            showUserSessionExpired.postValue(messageExpired)
                                            onError(messageExpired)
                                        } else {
                                            if (resource.error?.type == "error") {
                                                onError("TYPE_ERROR_CONTENT_NETWORK")
                                            } else {
                                                onError(resource.error?.message ?: "Unknown error")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
    }
}

/**
 * Same flow over systemOperation, with isLoading() as the default loading target.
 */
fun <T> BaseViewModel.executeSystemOperation(
    operation: SystemOperation,
    onSuccess: (T) -> Unit,
    onError: (String) -> Unit = {},
    onLoading: (Boolean) -> Unit = { loading ->
        isLoading().postValue(loading)
    }
) {
    job = viewModelScope.launch {
        NetworkRepository.instance.systemOperation<T>(operation)
            .collect(object : FlowCollector<BaseResource<T>> {
                override suspend fun emit(resource: BaseResource<T>) {
                    onLoading(resource.status == ApiStatus.LOADING)

                    when (resource.status) {
                        ApiStatus.SUCCESS -> {
                            withContext(Dispatchers.Main) {
                                if (resource.error?.type == "error") {
                                    onError("TYPE_ERROR_CONTENT_NETWORK")
                                } else if (resource.data == null && resource.error != null) {
                                    onError(resource.error?.message ?: "Unknown error")
                                } else {
                                    onSuccess(resource.data as T)
                                }
                            }
                        }
                        ApiStatus.ERROR -> {
                            withContext(Dispatchers.Main) {
                                NetworkRepository.instance.tokenExpired(resource.error) { tokenDidExpired, messageExpired ->
                                    if (tokenDidExpired) {
                                        // The retry re-runs the system operation with the same
                                        // callbacks after the repository reports a refreshed
                                        // token.
                                        this@executeSystemOperation.executeSystemOperation(operation, onSuccess, onError, onLoading)
                                    } else {
                                        if (messageExpired == ApiErrorType.USER_SESSION_EXPIRED.value) {
                                            NetworkModule.sessionExpiredEvent.postValue(messageExpired)
                                            onError(messageExpired)
                                        } else {
                                            if (resource.error?.type == "error") {
                                                onError("TYPE_ERROR_CONTENT_NETWORK")
                                            } else {
                                                onError(resource.error?.message ?: "Unknown error")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
    }
}

/**
 * Narrows executeSystemOperation to non-null results by running it with T? and routing a null
 * payload to onError. For example, a SUCCESS resource whose data and error are both null would
 * reach onSuccess in the base function; here it becomes onError("Empty response") under the
 * default message. Loading, error mapping and the token-refresh retry are delegated unchanged.
 */
fun <T> BaseViewModel.executeSystemOperationNonNull(
    operation: SystemOperation,
    onSuccess: (T) -> Unit,
    onError: (String) -> Unit = {},
    onLoading: (Boolean) -> Unit = { loading ->
        isLoading().postValue(loading)
    },
    emptyDataMessage: String = "Empty response"
) {
    executeSystemOperation<T?>(
        operation = operation,
        onSuccess = { data ->
            if (data == null) {
                onError(emptyDataMessage)
            } else {
                onSuccess(data)
            }
        },
        onError = onError,
        onLoading = onLoading
    )
}

/**
 * The getter re-reads NetworkModule.sessionExpiredEvent on every access instead of storing it, so
 * it refers to whatever instance NetworkModule exposes at that moment.
 */
val showUserSessionExpired: MutableLiveData<String>
    get() = NetworkModule.sessionExpiredEvent
